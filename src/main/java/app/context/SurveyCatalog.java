/*
 * Supplies a fixed catalogue of twelve filter categories and seventy-four filter items through the
 * FilterDataSource methods, building both lists anew on every call. getItems looks up each item's
 * starting intensity by name in the map that Companion.defaultValues builds, so the item names and
 * the map keys must stay in step. Each category carries an inclusive index range whose bounds
 * match the positions of its items in the getItems list. Each item carries the matching category
 * id, so the item order and the ranges in getCategories depend on each other. Nothing is kept
 * between calls.
 */
package app.context;

import kotlin.collections.CollectionsKt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.ranges.IntRange;

import app.makeup5.ModelAttributeData;

import app.makeup.data.FilterDataSource;
import app.makeup5.FilterBean;
import app.makeup5.FilterCategory;

/**
 * Filter categories and filter items, each item with its default intensity.
 */
public final class SurveyCatalog implements FilterDataSource {
    /**
     * Shared holder through which getItems reaches defaultValues; Companion declares no fields, so
     * every call through it yields an independent map.
     */
    public static final Companion Companion = new Companion();

    /**
     * Returns twelve categories with ids 0 to 11 in ascending order. Each range is inclusive and
     * covers the positions that category's items take in getItems: id 5 spans 35..41, the seven
     * bailiang items, and id 8 spans 56..57, the two nuansediao items. The ranges follow each
     * other with no gap or overlap and together cover 0..73, all 74 items. Adding, removing or
     * moving an item in getItems shifts every later range, so both methods must be edited
     * together.
     */
    @Override
    public List getCategories() {
        // Category 1 has no group of its own: its range 1..10 covers the first item of each of
        // categories 2 to 11, such as ziran1 and gexing1. Those items appear again inside their
        // own groups, so one name can occur at two positions in the item list.
        return CollectionsKt.listOf(new FilterCategory[] {
                                   
    
    new FilterCategory(0, CategoryNames.origin, new IntRange(0, 0)), 
                                      
    new FilterCategory(1, CategoryNames.highlights, new IntRange(1, 10)), 
                                      
    new FilterCategory(2, CategoryNames.ziran, new IntRange(11, 18)), 
                                      
    new FilterCategory(3, CategoryNames.zhiganhui, new IntRange(19, 26)), 
                                      
    new FilterCategory(4, CategoryNames.mitao, new IntRange(27, 34)), 
                                      
    new FilterCategory(5, CategoryNames.bailiang, new IntRange(35, 41)), 
                                      
    new FilterCategory(6, CategoryNames.fennen, new IntRange(42, 48)), 
                                      
    new FilterCategory(7, CategoryNames.lengsediao, new IntRange(49, 55)), 
                                      
    new FilterCategory(8, CategoryNames.nuansediao, new IntRange(56, 57)), 
                                      
    new FilterCategory(9, CategoryNames.xiaoqingxin, new IntRange(58, 61)), 
                                      
    new FilterCategory(10, CategoryNames.heibai, new IntRange(62, 65)), 
                                      
    new FilterCategory(11, CategoryNames.gexing, new IntRange(66, 73))});}
    
    /**
     * Builds 74 items in category order: origin at position 0, the ten items of category 1 at
     * 1..10, then each remaining group in turn. The seventh argument is the owning category id and
     * must agree with that category's range; for example, the eight gexing items carry 11 and sit
     * at 66..73. Counting the items per group against the ranges in getCategories confirms the
     * layout: 1 + 10 + 8 + 8 + 8 + 7 + 7 + 7 + 2 + 4 + 4 + 8 = 74.
     */
    @Override
    public List getItems() {
      // A fresh map on each call, so the intensities read here always start from the Companion
      // defaults. A name missing from the map makes get return null, and the doubleValue call on
      // it then throws NullPointerException, so a new item needs a matching key in defaultValues.
      // Names that appear both in category 1 and in their own group are looked up twice and get
      // equal values.
      Map defaults = SurveyCatalog.Companion.defaultValues();
       // The trailing 128 is 1 << 7, the bit for the eighth parameter, the ModelAttributeData
       // slot. Under Kotlin's default-argument calling convention with a DefaultConstructorMarker,
       // that bit makes FilterBean fill the slot from its own declared default. Item numbers have
       // gaps: fennen skips 4, lengsediao goes 4, 7, 8, 11, and xiaoqingxin and gexing skip
       // several. This file only uses the names as keys and never parses their digits, so the gaps
       // do not affect positions.
       return CollectionsKt.listOf(new FilterBean[] {
                                  
    new FilterBean("origin", ((Number)defaults.get("origin")).doubleValue(), ItemIndex.origin, CategoryNames.origin, ValueIndex.origin, GroupIndex.origin, 0, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("ziran1", ((Number)defaults.get("ziran1")).doubleValue(), ItemIndex.ziran1, CategoryNames.ziran1, ValueIndex.ziran, GroupIndex.ziran, 1, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("zhiganhui1", ((Number)defaults.get("zhiganhui1")).doubleValue(), ItemIndex.zhiganhui1, CategoryNames.zhiganhui1, ValueIndex.zhiganhui, GroupIndex.zhiganhui, 1, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("mitao1", ((Number)defaults.get("mitao1")).doubleValue(), ItemIndex.mitao1, CategoryNames.mitao1, ValueIndex.mitao, GroupIndex.mitao, 1, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("bailiang1", ((Number)defaults.get("bailiang1")).doubleValue(), ItemIndex.bailiang1, CategoryNames.bailiang1, ValueIndex.bailiang, GroupIndex.bailiang, 1, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("fennen1", ((Number)defaults.get("fennen1")).doubleValue(), ItemIndex.fennen1, CategoryNames.fennen1, ValueIndex.fennen, GroupIndex.fennen, 1, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("lengsediao1", ((Number)defaults.get("lengsediao1")).doubleValue(), ItemIndex.lengsediao1, CategoryNames.lengsediao1, ValueIndex.lengsediao, GroupIndex.lengsediao, 1, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("nuansediao1", ((Number)defaults.get("nuansediao1")).doubleValue(), ItemIndex.nuansediao1, CategoryNames.nuansediao1, ValueIndex.nuansediao, GroupIndex.nuansediao, 1, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("xiaoqingxin1", ((Number)defaults.get("xiaoqingxin1")).doubleValue(), ItemIndex.xiaoqingxin1, CategoryNames.xiaoqingxin1, ValueIndex.xiaoqingxin, GroupIndex.xiaoqingxin, 1, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("heibai1", ((Number)defaults.get("heibai1")).doubleValue(), ItemIndex.heibai1, CategoryNames.heibai1, ValueIndex.heibai, GroupIndex.heibai, 1, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("gexing1", ((Number)defaults.get("gexing1")).doubleValue(), ItemIndex.gexing1, CategoryNames.gexing1, ValueIndex.gexing, GroupIndex.gexing, 1, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("ziran1", ((Number)defaults.get("ziran1")).doubleValue(), ItemIndex.ziran1, CategoryNames.ziran1, ValueIndex.ziran, GroupIndex.ziran, 2, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("ziran2", ((Number)defaults.get("ziran2")).doubleValue(), ItemIndex.ziran2, CategoryNames.ziran2, ValueIndex.ziran, GroupIndex.ziran, 2, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("ziran3", ((Number)defaults.get("ziran3")).doubleValue(), ItemIndex.ziran3, CategoryNames.ziran3, ValueIndex.ziran, GroupIndex.ziran, 2, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("ziran4", ((Number)defaults.get("ziran4")).doubleValue(), ItemIndex.ziran4, CategoryNames.ziran4, ValueIndex.ziran, GroupIndex.ziran, 2, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("ziran5", ((Number)defaults.get("ziran5")).doubleValue(), ItemIndex.ziran5, CategoryNames.ziran5, ValueIndex.ziran, GroupIndex.ziran, 2, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("ziran6", ((Number)defaults.get("ziran6")).doubleValue(), ItemIndex.ziran6, CategoryNames.ziran6, ValueIndex.ziran, GroupIndex.ziran, 2, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("ziran7", ((Number)defaults.get("ziran7")).doubleValue(), ItemIndex.ziran7, CategoryNames.ziran7, ValueIndex.ziran, GroupIndex.ziran, 2, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("ziran8", ((Number)defaults.get("ziran8")).doubleValue(), ItemIndex.ziran8, CategoryNames.ziran8, ValueIndex.ziran, GroupIndex.ziran, 2, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("zhiganhui1", ((Number)defaults.get("zhiganhui1")).doubleValue(), ItemIndex.zhiganhui1, CategoryNames.zhiganhui1, ValueIndex.zhiganhui, GroupIndex.zhiganhui, 3, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("zhiganhui2", ((Number)defaults.get("zhiganhui2")).doubleValue(), ItemIndex.zhiganhui2, CategoryNames.zhiganhui2, ValueIndex.zhiganhui, GroupIndex.zhiganhui, 3, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("zhiganhui3", ((Number)defaults.get("zhiganhui3")).doubleValue(), ItemIndex.zhiganhui3, CategoryNames.zhiganhui3, ValueIndex.zhiganhui, GroupIndex.zhiganhui, 3, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("zhiganhui4", ((Number)defaults.get("zhiganhui4")).doubleValue(), ItemIndex.zhiganhui4, CategoryNames.zhiganhui4, ValueIndex.zhiganhui, GroupIndex.zhiganhui, 3, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("zhiganhui5", ((Number)defaults.get("zhiganhui5")).doubleValue(), ItemIndex.zhiganhui5, CategoryNames.zhiganhui5, ValueIndex.zhiganhui, GroupIndex.zhiganhui, 3, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("zhiganhui6", ((Number)defaults.get("zhiganhui6")).doubleValue(), ItemIndex.zhiganhui6, CategoryNames.zhiganhui6, ValueIndex.zhiganhui, GroupIndex.zhiganhui, 3, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("zhiganhui7", ((Number)defaults.get("zhiganhui7")).doubleValue(), ItemIndex.zhiganhui7, CategoryNames.zhiganhui7, ValueIndex.zhiganhui, GroupIndex.zhiganhui, 3, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("zhiganhui8", ((Number)defaults.get("zhiganhui8")).doubleValue(), ItemIndex.zhiganhui8, CategoryNames.zhiganhui8, ValueIndex.zhiganhui, GroupIndex.zhiganhui, 3, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("mitao1", ((Number)defaults.get("mitao1")).doubleValue(), ItemIndex.mitao1, CategoryNames.mitao1, ValueIndex.mitao, GroupIndex.mitao, 4, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("mitao2", ((Number)defaults.get("mitao2")).doubleValue(), ItemIndex.mitao2, CategoryNames.mitao2, ValueIndex.mitao, GroupIndex.mitao, 4, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("mitao3", ((Number)defaults.get("mitao3")).doubleValue(), ItemIndex.mitao3, CategoryNames.mitao3, ValueIndex.mitao, GroupIndex.mitao, 4, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("mitao4", ((Number)defaults.get("mitao4")).doubleValue(), ItemIndex.mitao4, CategoryNames.mitao4, ValueIndex.mitao, GroupIndex.mitao, 4, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("mitao5", ((Number)defaults.get("mitao5")).doubleValue(), ItemIndex.mitao5, CategoryNames.mitao5, ValueIndex.mitao, GroupIndex.mitao, 4, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("mitao6", ((Number)defaults.get("mitao6")).doubleValue(), ItemIndex.mitao6, CategoryNames.mitao6, ValueIndex.mitao, GroupIndex.mitao, 4, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("mitao7", ((Number)defaults.get("mitao7")).doubleValue(), ItemIndex.mitao7, CategoryNames.mitao7, ValueIndex.mitao, GroupIndex.mitao, 4, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("mitao8", ((Number)defaults.get("mitao8")).doubleValue(), ItemIndex.mitao8, CategoryNames.mitao8, ValueIndex.mitao, GroupIndex.mitao, 4, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("bailiang1", ((Number)defaults.get("bailiang1")).doubleValue(), ItemIndex.bailiang1, CategoryNames.bailiang1, ValueIndex.bailiang, GroupIndex.bailiang, 5, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("bailiang2", ((Number)defaults.get("bailiang2")).doubleValue(), ItemIndex.bailiang2, CategoryNames.bailiang2, ValueIndex.bailiang, GroupIndex.bailiang, 5, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("bailiang3", ((Number)defaults.get("bailiang3")).doubleValue(), ItemIndex.bailiang3, CategoryNames.bailiang3, ValueIndex.bailiang, GroupIndex.bailiang, 5, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("bailiang4", ((Number)defaults.get("bailiang4")).doubleValue(), ItemIndex.bailiang4, CategoryNames.bailiang4, ValueIndex.bailiang, GroupIndex.bailiang, 5, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("bailiang5", ((Number)defaults.get("bailiang5")).doubleValue(), ItemIndex.bailiang5, CategoryNames.bailiang5, ValueIndex.bailiang, GroupIndex.bailiang, 5, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("bailiang6", ((Number)defaults.get("bailiang6")).doubleValue(), ItemIndex.bailiang6, CategoryNames.bailiang6, ValueIndex.bailiang, GroupIndex.bailiang, 5, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("bailiang7", ((Number)defaults.get("bailiang7")).doubleValue(), ItemIndex.bailiang7, CategoryNames.bailiang7, ValueIndex.bailiang, GroupIndex.bailiang, 5, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("fennen1", ((Number)defaults.get("fennen1")).doubleValue(), ItemIndex.fennen1, CategoryNames.fennen1, ValueIndex.fennen, GroupIndex.fennen, 6, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("fennen2", ((Number)defaults.get("fennen2")).doubleValue(), ItemIndex.fennen2, CategoryNames.fennen2, ValueIndex.fennen, GroupIndex.fennen, 6, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("fennen3", ((Number)defaults.get("fennen3")).doubleValue(), ItemIndex.fennen3, CategoryNames.fennen3, ValueIndex.fennen, GroupIndex.fennen, 6, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("fennen5", ((Number)defaults.get("fennen5")).doubleValue(), ItemIndex.fennen5, CategoryNames.fennen5, ValueIndex.fennen, GroupIndex.fennen, 6, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("fennen6", ((Number)defaults.get("fennen6")).doubleValue(), ItemIndex.fennen6, CategoryNames.fennen6, ValueIndex.fennen, GroupIndex.fennen, 6, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("fennen7", ((Number)defaults.get("fennen7")).doubleValue(), ItemIndex.fennen7, CategoryNames.fennen7, ValueIndex.fennen, GroupIndex.fennen, 6, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("fennen8", ((Number)defaults.get("fennen8")).doubleValue(), ItemIndex.fennen8, CategoryNames.fennen8, ValueIndex.fennen, GroupIndex.fennen, 6, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("lengsediao1", ((Number)defaults.get("lengsediao1")).doubleValue(), ItemIndex.lengsediao1, CategoryNames.lengsediao1, ValueIndex.lengsediao, GroupIndex.lengsediao, 7, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("lengsediao2", ((Number)defaults.get("lengsediao2")).doubleValue(), ItemIndex.lengsediao2, CategoryNames.lengsediao2, ValueIndex.lengsediao, GroupIndex.lengsediao, 7, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("lengsediao3", ((Number)defaults.get("lengsediao3")).doubleValue(), ItemIndex.lengsediao3, CategoryNames.lengsediao3, ValueIndex.lengsediao, GroupIndex.lengsediao, 7, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("lengsediao4", ((Number)defaults.get("lengsediao4")).doubleValue(), ItemIndex.lengsediao4, CategoryNames.lengsediao4, ValueIndex.lengsediao, GroupIndex.lengsediao, 7, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("lengsediao7", ((Number)defaults.get("lengsediao7")).doubleValue(), ItemIndex.lengsediao7, CategoryNames.lengsediao7, ValueIndex.lengsediao, GroupIndex.lengsediao, 7, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("lengsediao8", ((Number)defaults.get("lengsediao8")).doubleValue(), ItemIndex.lengsediao8, CategoryNames.lengsediao8, ValueIndex.lengsediao, GroupIndex.lengsediao, 7, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("lengsediao11", ((Number)defaults.get("lengsediao11")).doubleValue(), ItemIndex.lengsediao11, CategoryNames.lengsediao11, ValueIndex.lengsediao, GroupIndex.lengsediao, 7, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("nuansediao1", ((Number)defaults.get("nuansediao1")).doubleValue(), ItemIndex.nuansediao1, CategoryNames.nuansediao1, ValueIndex.nuansediao, GroupIndex.nuansediao, 8, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("nuansediao2", ((Number)defaults.get("nuansediao2")).doubleValue(), ItemIndex.nuansediao2, CategoryNames.nuansediao2, ValueIndex.nuansediao, GroupIndex.nuansediao, 8, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("xiaoqingxin1", ((Number)defaults.get("xiaoqingxin1")).doubleValue(), ItemIndex.xiaoqingxin1, CategoryNames.xiaoqingxin1, ValueIndex.xiaoqingxin, GroupIndex.xiaoqingxin, 9, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("xiaoqingxin3", ((Number)defaults.get("xiaoqingxin3")).doubleValue(), ItemIndex.xiaoqingxin3, CategoryNames.xiaoqingxin3, ValueIndex.xiaoqingxin, GroupIndex.xiaoqingxin, 9, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("xiaoqingxin4", ((Number)defaults.get("xiaoqingxin4")).doubleValue(), ItemIndex.xiaoqingxin4, CategoryNames.xiaoqingxin4, ValueIndex.xiaoqingxin, GroupIndex.xiaoqingxin, 9, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("xiaoqingxin6", ((Number)defaults.get("xiaoqingxin6")).doubleValue(), ItemIndex.xiaoqingxin6, CategoryNames.xiaoqingxin6, ValueIndex.xiaoqingxin, GroupIndex.xiaoqingxin, 9, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("heibai1", ((Number)defaults.get("heibai1")).doubleValue(), ItemIndex.heibai1, CategoryNames.heibai1, ValueIndex.heibai, GroupIndex.heibai, 10, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("heibai2", ((Number)defaults.get("heibai2")).doubleValue(), ItemIndex.heibai2, CategoryNames.heibai2, ValueIndex.heibai, GroupIndex.heibai, 10, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("heibai3", ((Number)defaults.get("heibai3")).doubleValue(), ItemIndex.heibai3, CategoryNames.heibai3, ValueIndex.heibai, GroupIndex.heibai, 10, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("heibai4", ((Number)defaults.get("heibai4")).doubleValue(), ItemIndex.heibai4, CategoryNames.heibai4, ValueIndex.heibai, GroupIndex.heibai, 10, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("gexing1", ((Number)defaults.get("gexing1")).doubleValue(), ItemIndex.gexing1, CategoryNames.gexing1, ValueIndex.gexing, GroupIndex.gexing, 11, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("gexing2", ((Number)defaults.get("gexing2")).doubleValue(), ItemIndex.gexing2, CategoryNames.gexing2, ValueIndex.gexing, GroupIndex.gexing, 11, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("gexing3", ((Number)defaults.get("gexing3")).doubleValue(), ItemIndex.gexing3, CategoryNames.gexing3, ValueIndex.gexing, GroupIndex.gexing, 11, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("gexing4", ((Number)defaults.get("gexing4")).doubleValue(), ItemIndex.gexing4, CategoryNames.gexing4, ValueIndex.gexing, GroupIndex.gexing, 11, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("gexing5", ((Number)defaults.get("gexing5")).doubleValue(), ItemIndex.gexing5, CategoryNames.gexing5, ValueIndex.gexing, GroupIndex.gexing, 11, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("gexing7", ((Number)defaults.get("gexing7")).doubleValue(), ItemIndex.gexing7, CategoryNames.gexing7, ValueIndex.gexing, GroupIndex.gexing, 11, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("gexing10", ((Number)defaults.get("gexing10")).doubleValue(), ItemIndex.gexing10, CategoryNames.gexing10, ValueIndex.gexing, GroupIndex.gexing, 11, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null), 
                                  
    new FilterBean("gexing11", ((Number)defaults.get("gexing11")).doubleValue(), ItemIndex.gexing11, CategoryNames.gexing11, ValueIndex.gexing, GroupIndex.gexing, 11, (ModelAttributeData)null, 128, (DefaultConstructorMarker)null)});
   }
   
   /**
    * Defaults table with no fields. defaultValues allocates a new HashMap on each call, so a
    * caller can change the returned map without affecting any later result.
    */
   public static final class Companion {
      /**
       * Maps each item name to its starting intensity as a boxed Double. origin gets 0.0 and each
       * of the other 63 keys gets 102/255, 64 keys in all, one per distinct name in getItems. The
       * keys go in here in a different order from getItems, with gexing before xiaoqingxin and
       * heibai, which has no effect because lookups are by key.
       */
      public final Map defaultValues() {
         // A HashMap keeps only the last value put for a key, so a repeated put would replace the
         // earlier default without any error. Each key here is put once.
         Map map = (Map)(new HashMap());
         // origin is the only key whose default is 0.0. The double literal is boxed to a Double,
         // which satisfies the Number cast in getItems.
         map.put("origin", 0.0D);
         // 102 / 255 = 0.4
         byte defaultLevel = 102;
         // The byte is widened to double before the division, so the result is 102.0 / 255.0;
         // integer division 102 / 255 would give 0. A byte holds at most 127, so a level above
         // that needs a wider type. Dividing by 255 keeps any level from 0 to 255 within 0..1.
         map.put("ziran1", (double)defaultLevel / (double)255);
         map.put("ziran2", (double)defaultLevel / (double)255);
         map.put("ziran3", (double)defaultLevel / (double)255);
         map.put("ziran4", (double)defaultLevel / (double)255);
         map.put("ziran5", (double)defaultLevel / (double)255);
         map.put("ziran6", (double)defaultLevel / (double)255);
         map.put("ziran7", (double)defaultLevel / (double)255);
         map.put("ziran8", (double)defaultLevel / (double)255);
         // The eight zhiganhui keys match the items of category 3 at positions 19..26.
         map.put("zhiganhui1", (double)defaultLevel / (double)255);
         map.put("zhiganhui2", (double)defaultLevel / (double)255);
         map.put("zhiganhui3", (double)defaultLevel / (double)255);
         map.put("zhiganhui4", (double)defaultLevel / (double)255);
         map.put("zhiganhui5", (double)defaultLevel / (double)255);
         map.put("zhiganhui6", (double)defaultLevel / (double)255);
         map.put("zhiganhui7", (double)defaultLevel / (double)255);
         map.put("zhiganhui8", (double)defaultLevel / (double)255);
         // The eight mitao keys match the items of category 4 at positions 27..34.
         map.put("mitao1", (double)defaultLevel / (double)255);
         map.put("mitao2", (double)defaultLevel / (double)255);
         map.put("mitao3", (double)defaultLevel / (double)255);
         map.put("mitao4", (double)defaultLevel / (double)255);
         map.put("mitao5", (double)defaultLevel / (double)255);
         map.put("mitao6", (double)defaultLevel / (double)255);
         map.put("mitao7", (double)defaultLevel / (double)255);
         map.put("mitao8", (double)defaultLevel / (double)255);
         // Seven bailiang keys, 1 to 7, match the items of category 5 at positions 35..41.
         map.put("bailiang1", (double)defaultLevel / (double)255);
         map.put("bailiang2", (double)defaultLevel / (double)255);
         map.put("bailiang3", (double)defaultLevel / (double)255);
         map.put("bailiang4", (double)defaultLevel / (double)255);
         map.put("bailiang5", (double)defaultLevel / (double)255);
         map.put("bailiang6", (double)defaultLevel / (double)255);
         map.put("bailiang7", (double)defaultLevel / (double)255);
         // There is no fennen4 key, matching getItems, which also has no fennen4 item. The seven
         // keys cover positions 42..48.
         map.put("fennen1", (double)defaultLevel / (double)255);
         map.put("fennen2", (double)defaultLevel / (double)255);
         map.put("fennen3", (double)defaultLevel / (double)255);
         map.put("fennen5", (double)defaultLevel / (double)255);
         map.put("fennen6", (double)defaultLevel / (double)255);
         map.put("fennen7", (double)defaultLevel / (double)255);
         map.put("fennen8", (double)defaultLevel / (double)255);
         // The lengsediao keys are 1, 2, 3, 4, 7, 8 and 11, the same seven names that getItems
         // places at 49..55.
         map.put("lengsediao1", (double)defaultLevel / (double)255);
         map.put("lengsediao2", (double)defaultLevel / (double)255);
         map.put("lengsediao3", (double)defaultLevel / (double)255);
         map.put("lengsediao4", (double)defaultLevel / (double)255);
         map.put("lengsediao7", (double)defaultLevel / (double)255);
         map.put("lengsediao8", (double)defaultLevel / (double)255);
         map.put("lengsediao11", (double)defaultLevel / (double)255);
         // Only two nuansediao keys, matching the two-item range 56..57 of category 8.
         map.put("nuansediao1", (double)defaultLevel / (double)255);
         map.put("nuansediao2", (double)defaultLevel / (double)255);
         // The gexing keys come before xiaoqingxin and heibai here, although getItems lists them
         // last. The eight names 1, 2, 3, 4, 5, 7, 10 and 11 fill positions 66..73.
         map.put("gexing1", (double)defaultLevel / (double)255);
         map.put("gexing2", (double)defaultLevel / (double)255);
         map.put("gexing3", (double)defaultLevel / (double)255);
         map.put("gexing4", (double)defaultLevel / (double)255);
         map.put("gexing5", (double)defaultLevel / (double)255);
         map.put("gexing7", (double)defaultLevel / (double)255);
         map.put("gexing10", (double)defaultLevel / (double)255);
         map.put("gexing11", (double)defaultLevel / (double)255);
         // The xiaoqingxin keys 1, 3, 4 and 6 match the four items at 58..61.
         map.put("xiaoqingxin1", (double)defaultLevel / (double)255);
         map.put("xiaoqingxin3", (double)defaultLevel / (double)255);
         map.put("xiaoqingxin4", (double)defaultLevel / (double)255);
         map.put("xiaoqingxin6", (double)defaultLevel / (double)255);
         // The four heibai keys match the items of category 10 at 62..65.
         map.put("heibai1", (double)defaultLevel / (double)255);
         map.put("heibai2", (double)defaultLevel / (double)255);
         map.put("heibai3", (double)defaultLevel / (double)255);
         map.put("heibai4", (double)defaultLevel / (double)255);
         // The map is returned as a raw Map. getItems casts each value to Number, so a non-numeric
         // value put here would fail there with ClassCastException.
         return map;
      }
      
      /**
       * Public no-argument constructor. Companion holds no fields, so a separately built instance
       * returns the same defaults as the shared SurveyCatalog.Companion.
       */
      public Companion() {
      }
   }
}
