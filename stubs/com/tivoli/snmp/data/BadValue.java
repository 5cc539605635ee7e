// Stands in for the SNMP library's BadValue value, sent as NULL.
package com.tivoli.snmp.data;

public class BadValue extends Null {
}
