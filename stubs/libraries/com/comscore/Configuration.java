// Stand-in for com.comscore:android-analytics (Configuration), which Maven Central does not serve:
// called members only; it keeps the publisher clients it is given.
package com.comscore;

import java.util.ArrayList;
import java.util.List;

public class Configuration {

    private final List<PublisherConfiguration> clients = new ArrayList<>();
    private boolean implementationValidationMode;

    Configuration() {
    }

    public void addClient(PublisherConfiguration client) {
        clients.add(client);
    }

    public void enableImplementationValidationMode() {
        implementationValidationMode = true;
    }
}
