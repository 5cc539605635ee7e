// Stands in for the SNMP library's PDU: SNMP4J's PDU with the message fields the handler reads and writes.
package com.tivoli.snmp;

import com.tivoli.snmp.data.OctetString;
import java.io.Serializable;
import org.snmp4j.PDU;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class SnmpPDU extends PDU {
  public OctetString communityString;
  public int requestId;
  public int operation;
  int version;

  public String getOperationString() {
    return getTypeString(GET + operation);
  }

  public void deleteVarBindList() {
    variableBindings.clear();
  }

  public void addVarBind(String oid) {
    add(new VariableBinding(new OID(oid)));
  }

  public void addVarBind(String oid, Serializable value) {
    Variable variable;
    if (value instanceof Variable) {
      variable = (Variable) value;
    } else if (value instanceof Number) {
      variable = new Integer32(((Number) value).intValue());
    } else {
      variable = new org.snmp4j.smi.OctetString(value.toString());
    }
    add(new VariableBinding(new OID(oid), variable));
  }

  public void set_error_status(int status) {
    setErrorStatus(status);
  }

  public void set_error_index(int index) {
    setErrorIndex(index);
  }

  public int get_vb_count() {
    return size();
  }

  public SnmpVarBind get_vb(int index) {
    return new SnmpVarBind(get(index));
  }
}
