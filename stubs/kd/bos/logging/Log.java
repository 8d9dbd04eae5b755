/*
 * Stand-in for the host platform's API, written from how POMCustFormulaFuntions calls it: a
 * logger that hands its messages on to java.util.logging.
 */
package kd.bos.logging;

import java.util.logging.Logger;

public class Log {
    private final Logger logger;

    Log(Class<?> type) {
        this.logger = Logger.getLogger(type.getName());
    }

    public void info(String message) {
        logger.info(message);
    }
}
