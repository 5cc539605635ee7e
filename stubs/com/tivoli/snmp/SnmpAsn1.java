// Stands in for the SNMP library's message codec: an SNMPv1/v2c message around a PDU, BER by SNMP4J.
package com.tivoli.snmp;

import com.tivoli.snmp.data.OctetString;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.smi.Integer32;

public class SnmpAsn1 {
  public static SnmpPDU decodePDU(byte[] data, int length) throws IOException {
    BERInputStream in = new BERInputStream(ByteBuffer.wrap(data, 0, length));
    BER.MutableByte type = new BER.MutableByte();
    BER.decodeHeader(in, type);
    SnmpPDU pdu = new SnmpPDU();
    pdu.version = BER.decodeInteger(in, type);
    pdu.communityString = new OctetString(BER.decodeString(in, type));
    pdu.decodeBER(in);
    pdu.operation = pdu.getType() & 0x1f;
    pdu.requestId = pdu.getRequestID().getValue();
    return pdu;
  }

  public static byte[] encode(SnmpPDU pdu) throws IOException {
    pdu.setType(SnmpPDU.GET + pdu.operation);
    pdu.setRequestID(new Integer32(pdu.requestId));
    Integer32 version = new Integer32(pdu.version);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    BER.encodeHeader(out, BER.SEQUENCE, version.getBERLength() + pdu.communityString.getBERLength() + pdu.getBERLength());
    version.encodeBER(out);
    pdu.communityString.encodeBER(out);
    pdu.encodeBER(out);
    return out.toByteArray();
  }
}
