// Stands in for the SNMP library's variable binding: SNMP4J's, with an OCTET STRING as the library's OctetString.
package com.tivoli.snmp;

import com.tivoli.snmp.data.OctetString;
import java.io.Serializable;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class SnmpVarBind extends VariableBinding {
  public SnmpVarBind(VariableBinding binding) {
    super(binding.getOid(), binding.getVariable());
  }

  public Serializable get_value() {
    Variable value = getVariable();
    if (value.getSyntax() == SMIConstants.SYNTAX_OCTET_STRING) {
      return new OctetString(((org.snmp4j.smi.OctetString) value).getValue());
    }
    return value;
  }

  public String get_printable_oid() {
    return getOid().toDottedString();
  }
}
