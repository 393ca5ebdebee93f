package matti.projection;

import java.util.Vector;

/**
 * A Vector whose enumerations are StringEnumerations over a snapshot of its items.
 */
public class ObjectList extends Vector
{
   public ObjectList()
   {
   }

   public ObjectList(int capacity)
   {
      super(capacity);
   }

   public ObjectList(ObjectList list)
   {
      super(list);
   }

   public ObjectList(Object[] items, int count)
   {
      super(count);
      for (int i = 0; i < count; i++)
         addElement(items[i]);
   }

   /**
    * Enumerates the items from first to last.
    */
   public StringEnumeration elements()
   {
      return new StringEnumeration(toArray());
   }

   /**
    * Enumerates the items from last to first.
    */
   public StringEnumeration enumerateReverse()
   {
      Object[] items = toArray();
      for (int i = 0, j = items.length - 1; i < j; i++, j--)
      {
         Object swap = items[i];
         items[i] = items[j];
         items[j] = swap;
      }
      return new StringEnumeration(items);
   }

   /**
    * Adds an item unless the list already holds it; returns whether it was added.
    */
   public boolean tryAdd(Object item)
   {
      if (contains(item))
         return false;
      addElement(item);
      return true;
   }

   /**
    * Inserts an item in front of another one, or at the end if that one is not in the list.
    */
   public void insertBefore(Object item, Object before)
   {
      int index = indexOf(before);
      if (index < 0)
         addElement(item);
      else
         insertElementAt(item, index);
   }
}
