package matti.projection;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates a fixed array of items in order, so the list may change while it is enumerated.
 */
public class StringEnumeration implements Enumeration
{
   private Object[] items;
   private int next = 0;

   StringEnumeration(Object[] items)
   {
      this.items = items;
   }

   public boolean hasMoreElements()
   {
      return next < items.length;
   }

   public Object nextElement()
   {
      if (next >= items.length)
         throw new NoSuchElementException();
      return items[next++];
   }
}
