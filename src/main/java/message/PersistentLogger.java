package message;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A logger that also keeps the warnings and errors it was given about a file, to report them to the user.
 */
public class PersistentLogger {

    private Logger logger;
    private File file;
    private Collection<String> warnings = new ArrayList<>();
    private Collection<String> errors = new ArrayList<>();

    public PersistentLogger(Class<?> clazz, File file) {
        this.logger = LoggerFactory.getLogger(clazz);
        this.file = file;
    }

    public void debug(String message) {
        logger.debug(file + ": " + message);
    }

    public void warn(String message) {
        logger.warn(file + ": " + message);
        warnings.add(message);
    }

    public void error(String message) {
        logger.error(file + ": " + message);
        errors.add(message);
    }

    public Collection<String> getWarnings() {
        return warnings;
    }

    public Collection<String> getErrors() {
        return errors;
    }
}
