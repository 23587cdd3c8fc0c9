/*
 * Keeps ResourceDecoder entries grouped under named buckets and answers lookups in bucket order.
 * register appends an entry to its bucket through getBucket, which creates the bucket and appends
 * its name to bucketOrder on first use. getFactories and getResourceClasses walk buckets in that
 * order, and entries within each bucket in registration order, collecting those that match.
 * setBucketOrder reorders the names, keeping existing but unlisted buckets after the listed ones.
 * Every method synchronizes on the registry.
 */
package app.registry;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BucketRegistry {
    /**
     * Lookup order of bucket names; after setBucketOrder a name can sit here with no list in
     * buckets, and lookups skip it.
     */
    public final List bucketOrder = new ArrayList();
    public final Map buckets = new HashMap();

    public synchronized void register(String bucket, ResourceDecoder factory, Class modelClass, Class resourceClass) {
        List<ResourceEntry<?, ?>> entries = this.getBucket(bucket);
        ResourceEntry entry = new ResourceEntry(modelClass, resourceClass, factory);
        entries.add(entry);
    }

    public synchronized List getFactories(Class modelClass, Class resourceClass) {
        ArrayList result = new ArrayList();
        Iterator bucketIterator = this.bucketOrder.iterator();

        while (true) {
            List entries;
            // The do-while moves past names in bucketOrder that have no entry list yet.
            do {
                if (!bucketIterator.hasNext()) {
                    return result;
                }

                String bucket = (String) bucketIterator.next();
                entries = (List) this.buckets.get(bucket);
            } while (entries == null);

            Iterator entryIterator = entries.iterator();

            while (entryIterator.hasNext()) {
                ResourceEntry entry = (ResourceEntry) entryIterator.next();
                if (entry.matches(modelClass, resourceClass)) {
                    // Duplicates are kept here, unlike in getResourceClasses, so a decoder
                    // registered twice is returned twice.
                    result.add(entry.factory);
                }
            }
        }
    }

    public final synchronized List getBucket(String bucket) {
        // The contains check stops a name from being appended twice when the same bucket is
        // requested again.
        if (!this.bucketOrder.contains(bucket)) {
            this.bucketOrder.add(bucket);
        }

        List<ResourceEntry<?, ?>> entries = (List) this.buckets.get(bucket);
        if (entries == null) {
            entries = new ArrayList();
            this.buckets.put(bucket, entries);
        }

        return (List) entries;
    }

    public synchronized List getResourceClasses(Class modelClass, Class resourceClass) {
        ArrayList result = new ArrayList();
        Iterator bucketIterator = this.bucketOrder.iterator();

        while (true) {
            List entries;
            do {
                if (!bucketIterator.hasNext()) {
                    return result;
                }

                String bucket = (String) bucketIterator.next();
                entries = (List) this.buckets.get(bucket);
            } while (entries == null);

            Iterator entryIterator = entries.iterator();

            while (entryIterator.hasNext()) {
                ResourceEntry entry = (ResourceEntry) entryIterator.next();
                // The contains test keeps each resource class once, at the position of its first
                // match.
                if (entry.matches(modelClass, resourceClass) && !result.contains(entry.resourceClass)) {
                    result.add(entry.resourceClass);
                }
            }
        }
    }

    public synchronized void setBucketOrder(List bucketOrder) {
        // Example: order [a, b, c] with argument [c, x] becomes [c, x, a, b]: names from the
        // argument come first, then old names missing from it, in their old order. Duplicate names
        // in the argument are copied as given.
        List removedBuckets = new ArrayList(this.bucketOrder);
        this.bucketOrder.clear();
        Iterator iterator = bucketOrder.iterator();

        String bucket;
        while (iterator.hasNext()) {
            bucket = (String) iterator.next();
            this.bucketOrder.add(bucket);
        }

        iterator = removedBuckets.iterator();

        while (iterator.hasNext()) {
            bucket = (String) iterator.next();
            if (!bucketOrder.contains(bucket)) {
                this.bucketOrder.add(bucket);
            }
        }

    }

    public static class ResourceEntry<Model, Resource> {
        public final Class inputClass;
        public final Class resourceClass;
        public final ResourceDecoder factory;

        public ResourceEntry(Class modelClass, Class resourceClass, ResourceDecoder factory) {
            this.inputClass = modelClass;
            this.resourceClass = resourceClass;
            this.factory = factory;
        }

        public boolean matches(Class modelClass, Class resourceClass) {
            // Input is matched as a supertype of the request and the resource as a subtype of it:
            // an entry for (InputStream, Bitmap) matches a request for (FileInputStream, Object).
            return this.inputClass.isAssignableFrom(modelClass) && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }
}
