/*
 * Serves Permission records as REST resources under /auth/permissions. The request handling comes
 * from SimpleBaseRestController, and each operation works through the PermissionService that
 * getService returns.
 */
package live.jialing.platform.authz.rest;

import javax.annotation.Resource;

import live.jialing.core.service.GeneralService;
import live.jialing.core.web.controller.SimpleBaseRestController;
import live.jialing.platform.authz.domain.Permission;
import live.jialing.platform.authz.service.PermissionService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/auth/permissions")
public class PermissionRestController extends SimpleBaseRestController<Permission, Long> {
  private static Logger logger = LoggerFactory.getLogger(PermissionRestController.class);

  @Resource
  private PermissionService permissionService;

  /**
   * Gives the base controller the injected PermissionService as the service behind its endpoints.
   */
  public GeneralService getService() {
    return permissionService;
  }


}
