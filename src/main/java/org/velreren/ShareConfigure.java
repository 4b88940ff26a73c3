/*
 * Holds an empty nested Builder class; neither type declares members.
 */
package org.velreren;

public class ShareConfigure {
   public static class Builder {
   }
}
