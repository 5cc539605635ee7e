// Example host: configures an SNMPEventHandler from name=value arguments and answers from a small table.
import com.ibm.di.entry.Attribute;
import com.ibm.di.eventhandler.SNMPEventHandler;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SnmpAgentExample {
  private static final String SYS_DESCR = "1.3.6.1.2.1.1.1.0";
  private static final String SYS_UPTIME = "1.3.6.1.2.1.1.3.0";

  public static void main(String[] args) {
    SNMPEventHandler handler = new SNMPEventHandler();
    // Set before the arguments are read, so a udp.port=... argument replaces this default port.
    handler.getConfiguration().setProperty("udp.port", "1161");
    for (String arg : args) {
      // The limit of 2 keeps any later "=" inside the value; an argument with no "=" leaves a
      // one-element array, and pair[1] then throws.
      String[] pair = arg.split("=", 2);
      handler.getConfiguration().setProperty(pair[0], pair[1]);
    }

    long started = System.currentTimeMillis();
    Map<String, Object> table = new ConcurrentHashMap<>();
    table.put(SYS_DESCR, handler.createOctetString("SNMP event handler example agent"));

    handler.setEventHandlerListener(event -> {
      // Uptime is refreshed on every request, in hundredths of a second: 12345 ms since start
      // gives 1234 ticks.
      table.put(SYS_UPTIME, handler.createTimeTicks((System.currentTimeMillis() - started) / 10));
      Attribute oids = event.getAttribute("snmp.oid");
      Attribute raw = event.getAttribute("snmp.oidvalue.raw");
      Attribute values = event.newAttribute("snmp.oidvalue");
      for (int idx = 0; idx < oids.size(); idx++) {
        if ("SET".equals(event.getObject("snmp.operation"))) {
          // A SET stores the raw value object first, so the lookup below answers with the value
          // just written.
          table.put((String) oids.getValue(idx), raw.getValue(idx));
        }
        // An OID that was never put in the table is answered with NoSuchObject.
        values.addValue(table.getOrDefault(oids.getValue(idx), handler.createNoSuchObject()));
      }
      event.setAttribute("snmp.errorcode", 0);
    });
    handler.start();
  }
}
