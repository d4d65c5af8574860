/*
 * Builds Shiro web subjects with session creation switched off in their context. A subject made
 * here therefore never starts a session, and its identity must come with each request.
 */
package live.jialing.platform.shiro.subject;

import org.apache.shiro.subject.Subject;
import org.apache.shiro.subject.SubjectContext;
import org.apache.shiro.web.mgt.DefaultWebSubjectFactory;

/**
 * 无状态的SubjectFactory，不创建session
 */
public class StatelessDefaultSubjectFactory extends DefaultWebSubjectFactory {

    @Override
    public Subject createSubject(final SubjectContext context) {
        context.setSessionCreationEnabled(false);
        return super.createSubject(context);
    }
}
