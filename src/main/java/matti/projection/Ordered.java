package matti.projection;

/**
 * An item that Sorter can order.
 */
public interface Ordered
{
   public boolean lessThan(Ordered other);
}
