// Stand-in for the QuickGame SDK (a sign-in and billing service, not rebuilt): the player's role in the game.
package com.quickgame.android.sdk.bean;

public class QGRoleInfo
{
	private String roleId, roleName, roleLevel, serverName, vipLevel, serverId;

	public void setRoleId(String roleId) { this.roleId = roleId; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
	public void setServerId(String serverId) { this.serverId = serverId; }

	@Override
	public String toString()
	{
		return roleId + "/" + roleName + "/" + roleLevel + "/" + serverName + "/" + vipLevel + "/" + serverId;
	}
}
