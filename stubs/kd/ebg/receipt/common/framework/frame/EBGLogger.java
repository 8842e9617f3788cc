// Stand-in for the receipt platform's logger: the common logger under this name.
package kd.ebg.receipt.common.framework.frame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EBGLogger extends kd.ebg.egf.common.log.EBGLogger {
    private EBGLogger(Logger logger) {
        super(logger);
    }

    public static EBGLogger getInstance() {
        return new EBGLogger(LoggerFactory.getLogger(EBGLogger.class));
    }

    @Override
    public EBGLogger getLogger(Class<?> type) {
        return new EBGLogger(LoggerFactory.getLogger(type));
    }
}
