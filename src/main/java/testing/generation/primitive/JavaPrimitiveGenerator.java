package testing.generation.primitive;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import support.GenerationSupport;

import testing.generation.Environment;

import type.parse.data.SpecNumber;

/**
 * Generates primitive values (boxed) and arrays of them that satisfy the conditions naming their id. Candidates
 * are the boundaries first (the numeric literals of the conditions and their neighbours, 0, 1, -1, the type's
 * extremes), then values drawn at random within the type's range, with a fixed seed so that a run repeats.
 */
public class JavaPrimitiveGenerator {

    /** The seed of every random draw. */
    private static final long SEED = 0x5BE57L;

    /** How many random values are drawn at most for one sample. */
    private static final int ATTEMPTS = 1000;

    /** How many arrays are built at most to find one that satisfies the conditions. */
    private static final int ARRAY_ATTEMPTS = 100;

    /** How far the values a quantifier ranges over reach on each side of a boundary. */
    private static final int WINDOW = GenerationSupport.DEFAULT_MAX_ARRAY_SIZE;

    /** A numeric literal, not the digits of a name. */
    private static final Pattern NUMBER_LITERAL = Pattern.compile("(?<![\\w$.])\\d+(\\.\\d+)?([eE][+-]?\\d+)?");

    private static Logger logger = LoggerFactory.getLogger(JavaPrimitiveGenerator.class);

    /** The draws of the arrays, which differ from call to call. */
    private static Random arrayRandom = new Random(SEED);

    /**
     * @return {@link GenerationSupport#PREFERRED_OBJECT_COUNT} values, see
     * {@link #getSamplePrimitiveNumbers(Environment, String, SpecNumber, Collection, int)}
     */
    public static <T> List<T> getSamplePrimitiveNumbers(Environment environment, String id, SpecNumber<T> specNumber,
                                                        Collection<String> preconditions) {
        return getSamplePrimitiveNumbers(environment, id, specNumber, preconditions,
                GenerationSupport.PREFERRED_OBJECT_COUNT);
    }

    /**
     * @param environment the values the preconditions are evaluated over
     * @param id the id of the value
     * @param specNumber the type of the value
     * @param preconditions the preconditions
     * @param count how many values are wanted
     * @return up to count distinct values of the type's boxed class that satisfy every precondition naming the id
     * that can be evaluated: the lowest and the highest satisfying boundary first, then the other boundaries, then
     * random values, drawn alternately between those two boundaries and within the type's range
     */
    public static <T> List<T> getSamplePrimitiveNumbers(Environment environment, String id, SpecNumber<T> specNumber,
                                                        Collection<String> preconditions, int count) {
        NumberType type = NumberType.of(specNumber);
        List<String> conditions = environment.getConditions(id, preconditions);

        List<BigDecimal> boundaries = getBoundaries(type, environment, id, conditions);
        boundaries.add(type.min);
        boundaries.add(type.max);
        List<T> satisfying = new ArrayList<>();
        for (BigDecimal boundary : boundaries) {
            T value = (T) type.valueOf(boundary);
            if (value != null && !satisfying.contains(value) && environment.satisfies(id, value, conditions)) {
                satisfying.add(value);
            }
        }

        List<T> samples = new ArrayList<>();
        BigDecimal low = type.min;
        BigDecimal high = type.max;
        if (!satisfying.isEmpty()) {
            T lowest = Collections.min(satisfying, JavaPrimitiveGenerator::compare);
            T highest = Collections.max(satisfying, JavaPrimitiveGenerator::compare);
            low = toBigDecimal(lowest);
            high = toBigDecimal(highest);
            samples.add(lowest);
            satisfying.add(0, highest);
            for (T value : satisfying) {
                if (samples.size() < count && !samples.contains(value)) {
                    samples.add(value);
                }
            }
        }

        Random random = new Random(SEED);
        for (int attempt = 0; samples.size() < count && attempt < ATTEMPTS; attempt++) {
            BigDecimal drawn = attempt % 2 == 0 ? type.draw(random, low, high) : type.draw(random, type.min, type.max);
            T value = (T) type.valueOf(drawn);
            if (value != null && !samples.contains(value) && environment.satisfies(id, value, conditions)) {
                samples.add(value);
            }
        }

        logger.debug("Generated " + samples.size() + " values for " + id);
        return samples;
    }

    /**
     * @param environment the values the preconditions are evaluated over
     * @param id the id of the value
     * @param preconditions the preconditions
     * @return the booleans that satisfy every precondition naming the id that can be evaluated
     */
    public static List getSamplePrimitiveBooleans(Environment environment, String id,
                                                  Collection<String> preconditions) {
        List<Boolean> samples = new ArrayList<>();
        for (Boolean value : Arrays.asList(true, false)) {
            if (environment.satisfies(id, value, preconditions)) {
                samples.add(value);
            }
        }
        return samples;
    }

    /**
     * @param environment the values the guard is evaluated over
     * @param id the id of the quantified variable
     * @param specNumber the type of the variable
     * @param guard the guard of the quantifier
     * @return in ascending order, every value within {@link GenerationSupport#DEFAULT_MAX_ARRAY_SIZE} whole steps of
     * a boundary of the guard (its numeric literals and their neighbours, 0, 1, -1) that satisfies the guard
     */
    public static <T> List<T> getAllPrimitiveNumbers(Environment environment, String id, SpecNumber<T> specNumber,
                                                     Collection<String> guard) {
        NumberType type = NumberType.of(specNumber);
        List<String> conditions = environment.getConditions(id, guard);

        Set<T> window = new TreeSet<>(JavaPrimitiveGenerator::compare);
        for (BigDecimal boundary : getBoundaries(type, environment, id, conditions)) {
            for (int step = -WINDOW; step <= WINDOW; step++) {
                T value = (T) type.valueOf(boundary.add(BigDecimal.valueOf(step)));
                if (value != null) {
                    window.add(value);
                }
            }
        }

        List<T> values = new ArrayList<>();
        for (T value : window) {
            if (environment.satisfies(id, value, conditions)) {
                values.add(value);
            }
        }
        return values;
    }

    /**
     * @param environment the values the preconditions are evaluated over
     * @param id the id of the array
     * @param specNumber the type of the elements
     * @param preconditions the preconditions
     * @param dimensions the size of each dimension, 0 for a size the generator picks (up to
     * {@link GenerationSupport#DEFAULT_MAX_ARRAY_SIZE} elements); none for one dimension
     * @return an array of the dimensions filled with boundaries and random values of the type that satisfies every
     * precondition naming the id that can be evaluated, null when none was found
     */
    public static Object getSampleNumberArray(Environment environment, String id, SpecNumber<?> specNumber,
                                              Collection<String> preconditions, int... dimensions) {
        NumberType type = NumberType.of(specNumber);
        List<String> conditions = environment.getConditions(id, preconditions);
        List<Object> boundaries = new ArrayList<>();
        for (BigDecimal boundary : getBoundaries(type, environment, id, conditions)) {
            Optional.ofNullable(type.valueOf(boundary)).ifPresent(boundaries::add);
        }
        boundaries.add(type.valueOf(type.min));
        boundaries.add(type.valueOf(type.max));

        return getSampleArray(environment, id, specNumber.getRepresentedClass(), conditions, dimensions, () ->
                arrayRandom.nextBoolean() ? boundaries.get(arrayRandom.nextInt(boundaries.size())) :
                        type.valueOf(type.draw(arrayRandom, type.min, type.max)));
    }

    /**
     * @return a boolean array, as {@link #getSampleNumberArray(Environment, String, SpecNumber, Collection, int...)}
     */
    public static Object getSampleBooleanArray(Environment environment, String id, Collection<String> preconditions,
                                               int... dimensions) {
        return getSampleArray(environment, id, boolean.class, environment.getConditions(id, preconditions),
                dimensions, arrayRandom::nextBoolean);
    }

    /**
     * @param environment the values the conditions are evaluated over
     * @param id the id of an array, a string or a collection
     * @param conditions the conditions that name the id and can be evaluated
     * @return the lengths to try first for it: the non-negative whole literals of the conditions and the neighbours
     * of those, up to {@link GenerationSupport#DEFAULT_MAX_ARRAY_SIZE}
     */
    public static List<Integer> getLengths(Environment environment, String id, List<String> conditions) {
        Set<Integer> lengths = new LinkedHashSet<>();
        for (BigDecimal literal : getLiterals(environment, id, conditions)) {
            for (int offset : new int[] {0, -1, 1}) {
                BigDecimal length = literal.setScale(0, RoundingMode.FLOOR).add(BigDecimal.valueOf(offset));
                if (length.signum() >= 0 && length.intValue() <= GenerationSupport.DEFAULT_MAX_ARRAY_SIZE) {
                    lengths.add(length.intValue());
                }
            }
        }
        return new ArrayList<>(lengths);
    }

    private static Object getSampleArray(Environment environment, String id, Class<?> componentClass,
                                         List<String> conditions, int[] dimensions, Supplier<Object> elements) {
        int[] sizes = dimensions.length == 0 ? new int[1] : dimensions.clone();
        int picked = (int) Arrays.stream(sizes).filter(size -> size == 0).count();
        int limit = picked == 0 ? 0 : (int) Math.pow(GenerationSupport.DEFAULT_MAX_ARRAY_SIZE, 1.0 / picked);
        List<Integer> lengths = getLengths(environment, id, conditions);

        for (int attempt = 0; attempt < ARRAY_ATTEMPTS; attempt++) {
            int[] attemptSizes = sizes.clone();
            for (int dimension = 0; dimension < sizes.length; dimension++) {
                if (sizes[dimension] == 0) {
                    attemptSizes[dimension] = !lengths.isEmpty() && arrayRandom.nextBoolean() ?
                            Math.min(lengths.get(arrayRandom.nextInt(lengths.size())), limit) :
                            arrayRandom.nextInt(limit + 1);
                }
            }
            Object array = Array.newInstance(componentClass, attemptSizes);
            int numElements = GenerationSupport.getNumArrayElements(attemptSizes);
            for (int index = 0; index < numElements; index++) {
                GenerationSupport.setArrayValue(array, elements.get(), index);
            }
            if (environment.satisfies(id, array, conditions)) {
                return array;
            }
        }
        logger.warn("Unable to generate an array that satisfies the preconditions of " + id);
        return null;
    }

    /**
     * @return the boundaries of the conditions: each literal, its negation and their neighbours, then 0, 1 and -1
     */
    private static List<BigDecimal> getBoundaries(NumberType type, Environment environment, String id,
                                                  List<String> conditions) {
        Set<BigDecimal> boundaries = new LinkedHashSet<>();
        for (BigDecimal literal : getLiterals(environment, id, conditions)) {
            boundaries.addAll(type.neighbours(literal));
            boundaries.addAll(type.neighbours(literal.negate()));
        }
        boundaries.addAll(Arrays.asList(BigDecimal.ZERO, BigDecimal.ONE, GenerationSupport.NEGATIVE_ONE));
        return new ArrayList<>(boundaries);
    }

    /**
     * @return the numeric and character literals of the conditions, then the numbers their other names stand for
     */
    private static List<BigDecimal> getLiterals(Environment environment, String id, List<String> conditions) {
        List<BigDecimal> literals = new ArrayList<>();
        for (String condition : conditions) {
            Matcher number = NUMBER_LITERAL.matcher(condition);
            while (number.find()) {
                literals.add(new BigDecimal(number.group()));
            }
            Matcher character = Environment.CHARACTER_LITERAL.matcher(condition);
            while (character.find()) {
                literals.add(BigDecimal.valueOf(character.group(1).charAt(character.group(1).length() - 1)));
            }
        }
        for (Object value : environment.getNamedValues(id, conditions)) {
            literals.add(toBigDecimal(value));
        }
        return literals;
    }

    private static BigDecimal toBigDecimal(Object value) {
        return value instanceof Character ? BigDecimal.valueOf((Character) value) : new BigDecimal(value.toString());
    }

    private static int compare(Object left, Object right) {
        return toBigDecimal(left).compareTo(toBigDecimal(right));
    }

    /**
     * The range and the boxed class of a numeric type.
     */
    private static final class NumberType {

        private final Class<?> boxedClass;
        private final BigDecimal min;
        private final BigDecimal max;
        private final boolean integral;

        private NumberType(Class<?> boxedClass, Number min, Number max, boolean integral) {
            this.boxedClass = boxedClass;
            this.min = new BigDecimal(min.toString());
            this.max = new BigDecimal(max.toString());
            this.integral = integral;
        }

        private static NumberType of(SpecNumber<?> specNumber) {
            Class<?> boxedClass = specNumber.getObjectClass();
            if (boxedClass == Long.class) {
                return new NumberType(boxedClass, Long.MIN_VALUE, Long.MAX_VALUE, true);
            } else if (boxedClass == Short.class) {
                return new NumberType(boxedClass, Short.MIN_VALUE, Short.MAX_VALUE, true);
            } else if (boxedClass == Byte.class) {
                return new NumberType(boxedClass, Byte.MIN_VALUE, Byte.MAX_VALUE, true);
            } else if (boxedClass == Character.class) {
                return new NumberType(boxedClass, (int) Character.MIN_VALUE, (int) Character.MAX_VALUE, true);
            } else if (boxedClass == Double.class) {
                return new NumberType(boxedClass, -Double.MAX_VALUE, Double.MAX_VALUE, false);
            } else if (boxedClass == Float.class) {
                return new NumberType(boxedClass, -Float.MAX_VALUE, Float.MAX_VALUE, false);
            }
            return new NumberType(Integer.class, Integer.MIN_VALUE, Integer.MAX_VALUE, true);
        }

        /**
         * @return the value of the type nearest below the number (the number itself for floating types), null when
         * the number lies outside the type's range
         */
        private Object valueOf(BigDecimal number) {
            if (number.compareTo(min) < 0 || number.compareTo(max) > 0) {
                return null;
            }
            BigDecimal whole = number.setScale(0, RoundingMode.FLOOR);
            if (boxedClass == Long.class) {
                return whole.longValue();
            } else if (boxedClass == Short.class) {
                return whole.shortValue();
            } else if (boxedClass == Byte.class) {
                return whole.byteValue();
            } else if (boxedClass == Character.class) {
                return (char) whole.intValue();
            } else if (boxedClass == Double.class) {
                return number.doubleValue();
            } else if (boxedClass == Float.class) {
                return number.floatValue();
            }
            return whole.intValue();
        }

        /**
         * @return the number and the nearest values of the type below and above it
         */
        private List<BigDecimal> neighbours(BigDecimal number) {
            if (integral) {
                return Arrays.asList(number, number.subtract(BigDecimal.ONE), number.add(BigDecimal.ONE));
            } else if (boxedClass == Float.class) {
                float value = number.floatValue();
                return Arrays.asList(number, new BigDecimal(Math.nextDown(value)), new BigDecimal(Math.nextUp(value)));
            }
            double value = number.doubleValue();
            return Arrays.asList(number, new BigDecimal(Math.nextDown(value)), new BigDecimal(Math.nextUp(value)));
        }

        /**
         * @return a value drawn at random between low and high, both included
         */
        private BigDecimal draw(Random random, BigDecimal low, BigDecimal high) {
            BigDecimal span = high.subtract(low);
            if (integral) {
                span = span.add(BigDecimal.ONE);
            }
            BigDecimal drawn = low.add(span.multiply(BigDecimal.valueOf(random.nextDouble())));
            return drawn.min(high);
        }
    }
}
