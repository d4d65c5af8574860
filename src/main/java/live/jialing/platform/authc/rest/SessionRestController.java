/*
 * Handles POST /auth/sessions as a Shiro login. It validates the username and password, logs the
 * current Subject in, and returns a ResponseResult. On success the result carries a token; on
 * failure it carries an error code and message chosen by the kind of authentication failure.
 */
package live.jialing.platform.authc.rest;

import com.google.common.collect.Maps;

import java.util.Map;

import live.jialing.core.web.ResponseResult;
import live.jialing.core.web.controller.GeneralRestController;

import org.apache.commons.lang3.Validate;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.DisabledAccountException;
import org.apache.shiro.authc.ExpiredCredentialsException;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 会话相关操作Rest控制器<br>
 * 如登录等<br>
 *
 */
@RestController
@RequestMapping("/auth/sessions")
public class SessionRestController extends GeneralRestController {
    private static Logger logger = LoggerFactory.getLogger(SessionRestController.class);

    /**
     * Shiro登录<br>
     *
     * @param username 用户名
     * @param password 密码
     * @return 含token的结果，失败时含错误码和信息
     */
    @RequestMapping(method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public ResponseResult login(String username, String password) {
        // These checks run before the try, so a blank username or password escapes as Validate's
        // exception instead of being turned into a 601 code.
        Validate.notBlank(username, "用户名不能为空");
        Validate.notBlank(password, "密码不能为空");
        UsernamePasswordToken login = new UsernamePasswordToken(username, password);
        ResponseResult<Map<String, Object>> result = new ResponseResult<>();
        try {
            SecurityUtils.getSubject().login(login);
            // The principal is cast to AuthenticationToken, so the realm must store a token object
            // as the principal; any other type throws ClassCastException, which the final catch
            // turns into code 601.
            AuthenticationToken token = (AuthenticationToken) SecurityUtils.getSubject().getPrincipal();
            Map<String, Object> data = Maps.newHashMap();
            // Credentials are stringified under the key "token"; a null credential becomes the
            // text "null".
            data.put("token", String.valueOf(token.getCredentials()));
            result.setData(data);
            return result;
        } catch (UnknownAccountException uae) {//账号不存在
            result.setCode(601001);
            result.setMsg(uae.getMessage());
        } catch (DisabledAccountException dae) {//账号禁用
            result.setCode(601002);
            result.setMsg(dae.getMessage());
        } catch (ExpiredCredentialsException ece) {//密码过期
            result.setCode(601003);
            result.setMsg(ece.getMessage());
        } catch (IncorrectCredentialsException ice) {//密码错误
            result.setCode(601004);
            result.setMsg(ice.getMessage());
        } catch (Exception e) {//其他异常
            result.setCode(601);
            result.setMsg("获取Token失败");
        }
        // Reached only on failure; the success path returns inside the try without setting a code.
        return result;
    }

}
