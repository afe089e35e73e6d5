/*
 * Holds one string constant, MODULE_NAME, set to "common".
 */
package uz.viatix.spring.constant;

public class Default {
    public static final String MODULE_NAME = "common";
}
