package manager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the values SPEST's data bank holds for a class: the resource {@code databank/<qualified class name>.txt},
 * one value a line, each made with the class's static {@code valueOf(String)} or its {@code String} constructor.
 * A class without such a file has no values.
 *
 * @param <T> the class of the values
 */
public class DatabankManager<T> implements Callable<Collection<T>> {

    private static Logger logger = LoggerFactory.getLogger(DatabankManager.class);

    private Class<T> clazz;

    /**
     * @param clazz the class whose values are wanted
     */
    public DatabankManager(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * @return the values of the class's data bank file, in the file's order; a line that makes no value is left out
     */
    @Override
    public Collection<T> call() {
        Collection<T> values = new ArrayList<>();
        InputStream stream = clazz == null ? null :
                DatabankManager.class.getResourceAsStream("/databank/" + clazz.getName() + ".txt");
        if (stream == null) {
            return values;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                try {
                    values.add(valueOf(line));
                } catch (ReflectiveOperationException | RuntimeException exception) {
                    logger.warn("The data bank of " + clazz.getName() + " holds no value for: " + line);
                }
            }
        } catch (IOException exception) {
            logger.warn("Unable to read the data bank of " + clazz.getName(), exception);
        }
        return values;
    }

    private T valueOf(String text) throws ReflectiveOperationException {
        if (clazz.isInstance(text)) {
            return clazz.cast(text);
        }
        try {
            Method valueOf = clazz.getMethod("valueOf", String.class);
            if (Modifier.isStatic(valueOf.getModifiers()) && clazz.isAssignableFrom(valueOf.getReturnType())) {
                return clazz.cast(valueOf.invoke(null, text));
            }
        } catch (NoSuchMethodException exception) {
            // The String constructor makes the value
        }
        return clazz.getConstructor(String.class).newInstance(text);
    }
}
