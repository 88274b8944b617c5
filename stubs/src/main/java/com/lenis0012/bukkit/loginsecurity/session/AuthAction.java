// Stand-in for LoginSecurity's AuthAction (not the real plug-in): what a player did.
package com.lenis0012.bukkit.loginsecurity.session;

public class AuthAction {
    private final AuthActionType type;

    public AuthAction(AuthActionType type) {
        this.type = type;
    }

    public AuthActionType getType() {
        return type;
    }
}
