/*
 * Plugs AccountService into SimpleBaseRestController under /auth/accounts and adds a PUT /password
 * endpoint that changes the password of the logged-in account.
 */
package live.jialing.platform.authc.rest;

import javax.annotation.Resource;

import live.jialing.core.context.LoginAccountContext;
import live.jialing.core.service.GeneralService;
import live.jialing.core.web.controller.SimpleBaseRestController;
import live.jialing.platform.authc.domain.Account;
import live.jialing.platform.authc.service.AccountService;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/auth/accounts")
public class AccountRestController extends SimpleBaseRestController<Account, Long> {
    private static Logger logger = LoggerFactory.getLogger(AccountRestController.class);
    @Resource
    private AccountService accountService;

    /**
     * Hands the base controller the injected AccountService as its GeneralService.
     */
    public GeneralService getService() {
        return accountService;
    }

    /**
     * 更改登录用户密码
     *
     * @param loginAccountContext 登录Account上下文对象
     * @param current             当前密码
     * @param password            新密码
     */
    @RequestMapping(value = "/password", method = RequestMethod.PUT, produces = "application/json;charset=UTF-8")
    public void updatePassword(LoginAccountContext loginAccountContext, String current, String password) {
        // Blank passwords are rejected here with Validate's exception, because editPassword would
        // otherwise only log a warning and return without telling the caller.
        Validate.notBlank(current, "当前密码不能为空");
        Validate.notBlank(password, "新密码不能为空");
        // The account id comes from the login context, not the request, so callers can change only
        // their own password; a wrong current password surfaces as IncorrectCredentialsException
        // thrown by the service.
        accountService.editPassword(loginAccountContext.currentLoginAccountId(), current, password);
    }


}
