/*
 * Path constants: "/viatix" prefixes the controller, and "/pdf" names the download under it.
 */
package uz.viatix.spring.constant;

public class Endpoint {

    public static final String VIATIX = "/viatix";
    public static final String PDF = "/pdf";
}
