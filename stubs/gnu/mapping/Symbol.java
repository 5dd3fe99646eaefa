package gnu.mapping;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stands in for Kawa's Symbol, which no registry serves with the API the frame uses: a name,
// interned, so that one name is always the same object.
public class Symbol
{
    private static final Map<String, Symbol> table = new ConcurrentHashMap<>();

    private final String name;

    private Symbol(String name)
    {
        this.name = name;
    }

    public static Symbol valueOf(String name)
    {
        return table.computeIfAbsent(name, Symbol::new);
    }

    @Override
    public String toString()
    {
        return name;
    }
}
