package matti.projection;

/**
 * Sorts a list of Ordered items in place, in ascending order. Both sorts are stable.
 */
public class Sorter
{
   /**
    * Insertion sort, for short lists.
    */
   public static void sort(ObjectList list)
   {
      for (int i = 1; i < list.size(); i++)
      {
         Ordered item = (Ordered)list.elementAt(i);
         int j = i - 1;
         while (j >= 0 && item.lessThan((Ordered)list.elementAt(j)))
         {
            list.setElementAt(list.elementAt(j), j + 1);
            j--;
         }
         list.setElementAt(item, j + 1);
      }
   }

   /**
    * Merge sort, for long lists.
    */
   public static void sortLarge(ObjectList list)
   {
      Object[] items = list.toArray();
      mergeSort(items, new Object[items.length], 0, items.length);
      for (int i = 0; i < items.length; i++)
         list.setElementAt(items[i], i);
   }

   private static void mergeSort(Object[] items, Object[] work, int from, int to)
   {
      if (to - from < 2)
         return;
      int middle = (from + to) / 2;
      mergeSort(items, work, from, middle);
      mergeSort(items, work, middle, to);
      int left = from, right = middle;
      for (int k = from; k < to; k++)
      {
         // Take from the right half only when its item is strictly less, which keeps equal items
         // in their order.
         if (left < middle && (right >= to || !((Ordered)items[right]).lessThan((Ordered)items[left])))
            work[k] = items[left++];
         else
            work[k] = items[right++];
      }
      System.arraycopy(work, from, items, from, to - from);
   }
}
