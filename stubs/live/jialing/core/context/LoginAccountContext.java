package live.jialing.core.context;

/**
 * Stand-in for the outside library live.jialing, which cannot be had: 
 * the logged-in account of the current request.
 */
public interface LoginAccountContext {

    String currentLoginAccount();

    Long currentLoginAccountId();
}
