/*
 * Holds one server warning code and its argument strings, kept in the order addArg receives them.
 */
package app.server;

import java.util.Vector;

public class ServiceWarning {

   // Fields
   // -----------------------------------------------------------------------

   /**
    * Warning code sent by the server.
    */
   private String code;
   private Vector args;

   public ServiceWarning(String code) {
      this.code = code;
      this.args = new Vector();
   }

   public void addArg(String arg) {
      args.addElement(arg);
   }

}
