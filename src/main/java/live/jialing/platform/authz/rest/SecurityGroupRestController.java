/*
 * Serves SecurityGroup records under /auth/groups. The generic handling comes from
 * SimpleBaseRestController through the SecurityGroupService that getService returns. One extra GET
 * lists the permissions of a group, and it leaves every check except a missing id to the service.
 */
package live.jialing.platform.authz.rest;

import java.util.List;

import javax.annotation.Resource;

import live.jialing.core.service.GeneralService;
import live.jialing.core.web.controller.SimpleBaseRestController;
import live.jialing.platform.authz.domain.Permission;
import live.jialing.platform.authz.domain.SecurityGroup;
import live.jialing.platform.authz.service.SecurityGroupService;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/auth/groups")
public class SecurityGroupRestController extends SimpleBaseRestController<SecurityGroup, Long> {
  private static Logger logger = LoggerFactory.getLogger(SecurityGroupRestController.class);

  @Resource
  private SecurityGroupService securityGroupService;

  /**
   * Gives the base controller the injected SecurityGroupService as the service behind its
   * endpoints.
   */
  public GeneralService getService() {
    return securityGroupService;
  }


  /**
   * Reads the group with its permissions join-fetched, so the list is already loaded when it is
   * serialized to JSON. An id with no group answers an empty list.
   */
  @RequestMapping(value = "/{id}/permission", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
  public List<Permission> findPermissionByGroup(@PathVariable("id") Long id) {
    // Validate.notNull throws a NullPointerException carrying this message when the path variable
    // is absent. Ids below 1 pass this check, and the service answers them with an empty list.
    Validate.notNull(id, "id参数为空！");
    return securityGroupService.findPermissionByGroup(id);
  }
}
