package testing.generation.primitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Class used to hold possible parameter values and
 * banned values
 * @param <T>
 */
public abstract class ParameterConstraint<T>
{
    private Collection<T> requires;
    private Collection<T> bans;

    /**
     * Creates an instance of ParameterConstraint
     * @param required
     *          Fixed values for the parameters
     * @param bans
     *          Values the parameters cannot take
     */
    public ParameterConstraint(Collection<T> required, Collection<T> bans)
    {
        this.requires = required;
        this.bans = bans;

        if(required == null)
            this.requires = new ArrayList<>();
        if(bans == null)
            this.bans = new ArrayList<>();


        this.requires.removeAll(Collections.singleton(null));
        this.bans.removeAll(Collections.singleton(null));
    }

    public Collection<T> getRequires() {
        return requires;
    }

    public Collection<T> getBans() {
        return bans;
    }

    /*
     * Determines if the ParameterConstraint
     * contains a specified value in it's constraints
     */
    public boolean containsBan(T value)
    {
        if(value == null)
            return false;
        return bans.contains(value);
    }

    public boolean containsRequirement(T value)
    {
        if(value == null)
            return false;
        return requires.contains(value);
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)
            return true;
        if(!(o instanceof ParameterConstraint))
            return false;

        ParameterConstraint<?> that = (ParameterConstraint<?>)o;

        if(requires != null ? !requires.equals(that.requires) : that.requires != null)
            return false;
        return bans != null ? bans.equals(that.bans) : that.bans == null;
    }

    @Override
    public int hashCode() {
        int result = requires != null ? requires.hashCode() : 0;
        result = 31 * result + (bans != null ? bans.hashCode() : 0);
        return result;
    }
}
