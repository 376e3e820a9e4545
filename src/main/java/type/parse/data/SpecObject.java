package type.parse.data;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;

import manager.DataManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import testing.generation.reflection.ReflexiveSupportServices;

import type.parse.SpecType;

/**
 * A class type, with the type arguments it was given.
 */
public class SpecObject<T> extends SpecType<T> {

    private static Logger logger = LoggerFactory.getLogger(SpecObject.class);

    private List<SpecObject> genericParameters = new ArrayList<>();

    public SpecObject(Class<T> clazz) {
        super(clazz);
    }

    /**
     * Resolves a class name as written in a source file.
     *
     * @param packagePath the folder of the source file
     * @param className the class name as written (simple, imported or qualified)
     * @param imports the imports of the source file
     */
    public SpecObject(String packagePath, String className, Collection<String> imports) {
        super(null);
        ReflexiveSupportServices reflexiveSupport = DataManagerFactory.getServiceManager().getReflexiveSupportService();
        try {
            Class<?> clazz = reflexiveSupport.getClassLoaderClass(className, imports).get();
            if (clazz == null && className != null) {
                clazz = reflexiveSupport.getClassLoaderClass(new File(packagePath, className).getPath(), imports).get();
            }
            setRepresentedClass((Class<T>) clazz);
        } catch (InterruptedException | ExecutionException e) {
            logger.warn("Unable to resolve the class: " + className, e);
        }
    }

    public List<SpecObject> getGenericParameters() {
        return genericParameters;
    }

    public void addGenericParameter(SpecObject genericParameter) {
        genericParameters.add(genericParameter);
    }

    public void addGenericParameters(Collection<SpecObject> genericParameters) {
        if (genericParameters != null) {
            this.genericParameters.addAll(genericParameters);
        }
    }
}
