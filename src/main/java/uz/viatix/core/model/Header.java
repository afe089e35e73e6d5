package uz.viatix.core.model;

/**
 * A request header of an endpoint; it has the same fields as a parameter.
 */
public class Header extends Param {
}
