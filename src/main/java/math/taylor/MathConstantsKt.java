/*
 * Holds two static methods that take no arguments and have empty bodies.
 */
package math.taylor;

       public  class MathConstantsKt {

    public static void getE$annotations() {

    }

    public static void getPI$annotations() {

    }
}
