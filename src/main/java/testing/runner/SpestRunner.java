package testing.runner;

import java.util.List;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;

/**
 * The JUnit 4 runner of the test classes SPEST generates ({@code @RunWith(SpestRunner.class)}): each test
 * method runs on a new instance of the test class, whose fields draw the object under test and the inputs from
 * {@link testing.JavaTestUtility}.
 */
public class SpestRunner extends BlockJUnit4ClassRunner {

    /**
     * @param testClass a generated test class
     * @throws InitializationError if the class is not a valid JUnit 4 test class
     */
    public SpestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * A generated class without test methods (its class has no specified method) runs as zero tests; every
     * other error is reported as {@link BlockJUnit4ClassRunner} reports it.
     */
    @Override
    protected void collectInitializationErrors(List<Throwable> errors) {
        super.collectInitializationErrors(errors);
        errors.removeIf(error -> "No runnable methods".equals(error.getMessage()));
    }
}
