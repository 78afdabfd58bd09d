package instrumentation.service;

import app.services.registry.api.EventBus2;

/** The EventBus2 service that com.obriza's registry lists; no member of it is used. */
public class InstrumentationServiceImpl implements EventBus2 {
}
