/*
 * Stand-in for the host platform's log: hands every call on to java.util.logging. "{}" placeholders
 * in a message are filled with the arguments in order.
 */
package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {
    private final Logger logger;

    Log(String name) {
        this.logger = Logger.getLogger(name);
    }

    public void info(String message, Object... args) {
        if (logger.isLoggable(Level.INFO)) {
            String text = message;
            for (Object arg : args) {
                text = text.replaceFirst("\\{}", java.util.regex.Matcher.quoteReplacement(String.valueOf(arg)));
            }
            logger.info(text);
        }
    }

    public void warn(String message) {
        logger.warning(message);
    }

    public void warn(String message, Throwable e) {
        logger.log(Level.WARNING, message, e);
    }

    public void error(String message) {
        logger.severe(message);
    }

    public void error(String message, Throwable e) {
        logger.log(Level.SEVERE, message, e);
    }

    public void error(Throwable e) {
        logger.log(Level.SEVERE, String.valueOf(e), e);
    }
}
