// Stand-in for LoginSecurity's AuthActionType (not the real plug-in).
package com.lenis0012.bukkit.loginsecurity.session;

public enum AuthActionType { LOGIN, REGISTER, LOGOUT }
