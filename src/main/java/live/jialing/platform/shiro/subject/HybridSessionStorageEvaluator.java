/*
 * Returns false for web and non-web subjects alike, so Shiro keeps no subject state in a session
 * and every request must authenticate again with its token.
 */
package live.jialing.platform.shiro.subject;

import org.apache.shiro.mgt.SessionStorageEvaluator;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.util.WebUtils;

/**
 * SessionStorageEvaluator that disables session storage for every subject.
 */
public class HybridSessionStorageEvaluator implements SessionStorageEvaluator
{

    @Override
    public boolean isSessionStorageEnabled(Subject subject)
    {
        if(WebUtils.isWeb(subject)){
            WebUtils.getHttpRequest(subject);
        }
        return false;
    }
}
