/*
 * Loads build metadata once, from the static initializer, out of a build.properties resource on
 * the class path. The values go into static fields that the getters return. If the resource is
 * absent or reading fails, any field not yet assigned stays null.
 */
package app.server;

import java.io.InputStream;
import java.util.Properties;

public final class BuildInfo {

   private static String buildName;
   private static String buildVersion;
   private static String buildLabel;
   private static String webServiceUrl;
   private static Boolean macRequired;

   static {
      loadProperties();
   }

   private BuildInfo() {
   }

   /**
    * A missing resource returns early. Any exception while loading is swallowed, so fields
    * assigned before it keep their values.
    */
   private static void loadProperties() {
      InputStream is = openResource();
      if (is == null) {
         return;
      }
      try {
         Properties props = new Properties();
         props.load(is);
         buildVersion = props.getProperty("Build-Version");
         buildName = props.getProperty("Build-Name");
         webServiceUrl = props.getProperty("Build-WebService");
         String timestamp = props.getProperty("Build-Timestamp");
         // Missing keys print as "null": name "lib", version "2.1" and no timestamp give "lib: 2.1
         // null".
         buildLabel = String.format("%s: %s %s", buildName, buildVersion, timestamp);
         // Boolean.valueOf gives true only for "true" in any case. An absent key gives false.
         macRequired = Boolean.valueOf(props.getProperty("Build-Mac"));
      } catch (Exception e) {
      } finally {
         closeQuietly(is);
      }
   }

   private static void closeQuietly(InputStream is) {
      try {
         is.close();
      } catch (Exception e) {
      }
   }

   /**
    * Returns null both when the resource is absent and when the lookup throws. loadProperties
    * checks for that null.
    */
   private static InputStream openResource() {
      try {
         return BuildInfo.class.getClassLoader().getResourceAsStream("com/inwebo/iwlib/build.properties");
      } catch (Exception ex) {
         return null;
      }
   }

   public static String getBuildVersion() {
      return buildVersion;
   }

   public static String getWebServiceUrl() {
      return webServiceUrl;
   }

   public static Boolean isMacRequired() {
      return macRequired;
   }
}
