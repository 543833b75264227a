package o;

import android.R;
import android.content.Context;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * A map between resource names and resource IDs.
 * <p>
 * The IDs are read by reflection from the {@code R.id} classes at runtime, so no resource ID has to
 * be hard-coded.
 */
public abstract class ResourceIdMap implements ResourceIdLookup {
  /** Resource names to their associated resource IDs. */
  private final Map<String, Integer> nameToId = new HashMap<>();

  /** Resource IDs to their associated resource names. */
  private final SparseArray<String> idToName = new SparseArray<>();

  /**
   * Constructs a new ResourceIdMap. It has to be initialized by calling {@link #init()} before being
   * used.
   */
  protected ResourceIdMap(Context context) {
  }

  @Override
  public final boolean containsName(String resourceName) {
    return nameToId.containsKey(resourceName);
  }

  @Override
  public final int getId(String resourceName) {
    // Unboxing throws a NullPointerException for a name that is not mapped, so check containsName
    // first.
    return nameToId.get(resourceName);
  }

  @Override
  public final String getName(int resourceId) {
    // Returns null for an ID that is not mapped.
    return idToName.get(resourceId);
  }

  /**
   * Returns the class containing the framework resource IDs. Their names are stored with the prefix
   * {@code "android:"}.
   */
  protected abstract Class<?> getResourceClass();

  /**
   * Returns the fully qualified name of the class containing the resource IDs, as given by
   * {@link Class#getName()}.
   */
  protected abstract String getResourceClassName();

  /**
   * Clears and fills both mappings.
   * <p>
   * The IDs of {@link #getResourceClass()} are stored with the prefix {@code "android:"}, those of the
   * class named by {@link #getResourceClassName()} without a prefix. Every public static field of type
   * int counts as a resource ID.
   */
  protected final void init() {
    nameToId.clear();
    idToName.clear();

    // Framework names get the "android:" prefix, so they cannot collide with the unprefixed names
    // of the package class.
    collectIds(getResourceClass(), "android", nameToId);
    String resourceClassName = getResourceClassName();
    try {
      // "$" is the binary-name separator that Class.forName needs for the nested id class.
      Class clazz = Class.forName(resourceClassName);
      collectIds(clazz, null /* no prefix */, nameToId);
    } catch (ClassNotFoundException e) {
      // Without the class, the maps keep only the framework IDs.
      ErrorHooks.reportMissingClass();
      ErrorHooks.finishMissingClassReport();
    }

    // Create the id to name map
    for (Map.Entry<String, Integer> entry : nameToId.entrySet()) {
      // If two names share an ID, the one iterated last wins, and HashMap iteration order is
      // unspecified.
      idToName.put(entry.getValue(), entry.getKey());
    }
  }

  /**
   * Collects ids from the provided class.
   *
   * @param clazz  the reflected class to inspect
   * @param prefix the prefix to apply to resource IDs, or null for none
   * @param output the map to populate with resource names and IDs
   */
  private static void collectIds(Class<?> clazz, String prefix, Map<String, Integer> output) {
    try {
      Field[] fields = clazz.getFields();
      for (int i = 0; i < fields.length; i++) {
        Field field = fields[i];
        // getFields returns public fields only. getInt(null) below works because the field is
        // static.
        if (Modifier.isStatic(field.getModifiers()) && field.getType() == Integer.TYPE) {
          String fieldName = field.getName();
          int id = field.getInt(null);

          if (prefix != null) {
            // For example, "foo" with prefix "android" becomes "android:foo".
            fieldName = prefix + ":" + fieldName;
          }
          output.put(fieldName, id);
        }
      }
    } catch (IllegalAccessException e) {
      // Fields collected before the failure stay in the output.
      ErrorHooks.reportIllegalAccess();
    }
  }

  /**
   * A concrete implementation of ResourceIdMap that loads the R.id class of the app or library in
   * the given package name.
   */
  public static final class PackageIdMap extends ResourceIdMap {
    /** The package name of the app or library whose IDs should be loaded. */
    private final String packageName;

    public PackageIdMap(String packageName, Context context) {
      super(context);
      this.packageName = packageName;
      init();
    }

    @Override
    protected final Class<?> getResourceClass() {
      return R.id.class;
    }

    @Override
    protected final String getResourceClassName() {
      return packageName + ".R$id";
    }
  }
}
