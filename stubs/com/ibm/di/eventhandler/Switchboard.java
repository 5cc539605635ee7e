// Stands in for the host integration server's event-handler base thread: configuration, logs, listener and stop flag.
package com.ibm.di.eventhandler;

import com.ibm.di.entry.Entry;
import java.util.Properties;

public class Switchboard extends Thread {
  public interface Debugger {
    void setScriptEngine(Object engine);
  }

  public interface EventHandlerListener {
    void eventReceived(Entry event) throws Exception;
  }

  public static class Log {
    public void logmsg(String msg) {
      System.out.println(msg);
    }

    public void debug(String msg) {
      logmsg(msg);
    }
  }

  private Switchboard server;
  private Properties configuration = new Properties();
  private Log log = new Log();
  private Log parent = log;
  private Debugger debugger;
  private EventHandlerListener listener;
  private volatile boolean exitRequested;

  public Switchboard() {}

  public Switchboard(Switchboard server) {
    this.server = server;
  }

  public Switchboard getServer() {
    return server;
  }

  public Properties getConfiguration() {
    return configuration;
  }

  public void setConfiguration(Properties configuration) {
    this.configuration = configuration;
  }

  public Object getParam(String name) {
    return configuration.get(name);
  }

  public Log getLog() {
    return log;
  }

  public void setLog(Log log) {
    this.log = log;
  }

  public Log getParent() {
    return parent;
  }

  public void setParent(Log parent) {
    this.parent = parent;
  }

  public Debugger getDebugger() {
    return debugger;
  }

  public void setDebugger(Debugger debugger) {
    this.debugger = debugger;
  }

  public Object getScriptEngine() {
    return null;
  }

  public EventHandlerListener getEventHandlerListener() {
    return listener;
  }

  public void setEventHandlerListener(EventHandlerListener listener) {
    this.listener = listener;
  }

  public void dispatchEvent(Entry event) throws Exception {
    listener.eventReceived(event);
  }

  public boolean exitRequested() {
    return exitRequested;
  }

  public void setExitRequested(boolean exitRequested) {
    this.exitRequested = exitRequested;
  }

  public void logmsg(String msg) {
    log.logmsg(msg);
  }

  public boolean getDebug() {
    return "true".equals(getParam("debug"));
  }

  public void threadStarted(Switchboard thread, Object info) {}

  public void threadStopped(Switchboard thread, Object info, Object result) {}

  public void close() {}

  public void exitProcess(Exception reason) {
    setExitRequested(true);
  }
}
