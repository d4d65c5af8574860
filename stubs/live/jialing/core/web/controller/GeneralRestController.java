package live.jialing.core.web.controller;

/**
 * Stand-in for the outside library live.jialing, which cannot be had: 
 * the base of the REST controllers.
 */
public abstract class GeneralRestController {
}
