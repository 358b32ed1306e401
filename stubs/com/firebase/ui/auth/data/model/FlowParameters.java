// Stand-in for FirebaseUI Auth: FlowParameters, the settings of one sign-in flow (the stand-in's flow reads none).
package com.firebase.ui.auth.data.model;

import com.firebase.ui.auth.AuthUI;

import java.util.List;

public class FlowParameters {
    public FlowParameters(String appName, List<AuthUI.IdpConfig> providers, int themeId, int logoId,
                          String termsOfServiceUrl, String privacyPolicyUrl, boolean enableCredentials,
                          boolean enableHints, boolean enableAnonymousUpgrade, boolean alwaysShowProviderChoice,
                          String emailLink, Object authMethodPickerLayout) {
    }
}
