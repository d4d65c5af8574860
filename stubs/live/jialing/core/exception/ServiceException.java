package live.jialing.core.exception;

/**
 * Stand-in for the outside library live.jialing, which cannot be had: 
 * the error a service throws.
 */
public class ServiceException extends RuntimeException {

    public ServiceException(String message) {
        super(message);
    }
}
