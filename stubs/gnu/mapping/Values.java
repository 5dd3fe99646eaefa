package gnu.mapping;

// Stands in for Kawa's Values: only Values.empty, what a procedure without a result returns.
public class Values
{
    public static final Values empty = new Values();
}
