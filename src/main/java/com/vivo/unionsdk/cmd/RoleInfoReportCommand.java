/*
 * Copies the five role fields into the command's parameters, to be sent in its JSON.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

/** Reports the player's role. */
public class RoleInfoReportCommand extends BaseCommand {

    public void setCommandParams(VivoRoleInfo roleInfo) {
        // The values go in as returned, without String.valueOf, and a null roleInfo throws here.
        params.put("roleName", roleInfo.getRoleName());
        params.put("roleLevel", roleInfo.getRoleLevel());
        params.put("roleId", roleInfo.getRoleId());
        params.put("areaId", roleInfo.getAreaId());
        params.put("areaName", roleInfo.getAreaName());
    }
}
