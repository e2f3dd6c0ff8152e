// Stand-in for the app's backend, which can't be had here: the read-only catalogue (courses, banners,
// version info, regions, dictionaries...) loaded from catalogue.json at start, and the JSON shapes built from it.
package com.coder.hydf.server;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Catalogue {
    /** One courseware with the goods/course/unit it sits in. */
    static final class Lesson {
        JSONObject goods, course, unit, ware;
        String id() { return ware.getString("coursewareId"); }
    }

    final JSONObject root;
    final Map<String, JSONObject> goods = new LinkedHashMap<>();
    final Map<String, Lesson> lessons = new LinkedHashMap<>();
    final Map<String, List<Lesson>> lessonsByGoods = new LinkedHashMap<>();
    final Map<String, JSONObject> tasks = new LinkedHashMap<>();   // project task (and child task) by id
    final Map<String, JSONObject> taskProject = new LinkedHashMap<>();

    Catalogue(String baseUrl, String resource) {
        try (InputStream in = Catalogue.class.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("missing resource " + resource);
            root = (JSONObject) absolutize(new JSONObject(new JSONTokener(new InputStreamReader(in, StandardCharsets.UTF_8))), baseUrl);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JSONObject g : objects(root.getJSONArray("goods"))) {
            goods.put(g.getString("goodsId"), g);
            List<Lesson> list = new ArrayList<>();
            for (JSONObject c : objects(g.getJSONArray("courses")))
                for (JSONObject u : objects(c.getJSONArray("units")))
                    for (JSONObject w : objects(u.getJSONArray("coursewares"))) {
                        Lesson l = new Lesson();
                        l.goods = g; l.course = c; l.unit = u; l.ware = w;
                        list.add(l);
                        lessons.put(l.id(), l);
                    }
            lessonsByGoods.put(g.getString("goodsId"), list);
        }
        for (JSONObject p : objects(root.getJSONArray("projects")))
            for (JSONObject t : objects(p.getJSONArray("tasks"))) {
                tasks.put(t.getString("taskId"), t); taskProject.put(t.getString("taskId"), p);
                for (JSONObject c : objects(t.getJSONArray("children"))) { tasks.put(c.getString("taskId"), c); taskProject.put(c.getString("taskId"), p); }
            }
    }

    static Object absolutize(Object v, String base) {
        if (v instanceof String) return ((String) v).startsWith("@/") ? base + ((String) v).substring(1) : v;
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            for (String k : new ArrayList<>(o.keySet())) o.put(k, absolutize(o.get(k), base));
            return o;
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) a.put(i, absolutize(a.get(i), base));
            return a;
        }
        return v;
    }

    static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        if (a != null) for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    List<JSONObject> list(String key) { return objects(root.getJSONArray(key)); }

    JSONObject find(String key, String idField, String id) {
        if (id == null) return null;
        for (JSONObject o : list(key)) if (o.get(idField).toString().equals(id)) return o;
        return null;
    }

    boolean knownVod(String vodId) {
        if (vodId == null || vodId.isEmpty()) return false;
        for (Lesson l : lessons.values()) if (vodId.equals(l.ware.optString("vodId"))) return true;
        for (JSONObject t : tasks.values()) if (vodId.equals(t.optString("vodId"))) return true;
        for (String k : new String[]{"classifications", "banners", "actualRecoveries"})
            for (JSONObject o : list(k)) if (vodId.equals(o.optString("vodId"))) return true;
        return false;
    }

    // ---------------------------------------------------------------- shapes

    JSONArray teachers(JSONObject g) {
        JSONArray out = new JSONArray();
        for (Object id : g.getJSONArray("teacherIds")) {
            JSONObject t = find("teachers", "teacherId", id.toString());
            if (t != null) out.put(new JSONObject().put("teacherId", t.getString("teacherId")).put("teacherName", t.getString("teacherName"))
                    .put("img", t.getString("img")).put("feature", t.getString("feature")));
        }
        return out;
    }

    JSONArray tags(JSONObject g, boolean intIds) {
        JSONArray out = new JSONArray();
        for (Object id : g.getJSONArray("tagIds")) {
            JSONObject t = find("tags", "tagId", id.toString());
            if (t != null) out.put(new JSONObject().put("tagId", intIds ? (Object) t.getInt("tagId") : t.get("tagId").toString()).put("tagName", t.getString("tagName")));
        }
        return out;
    }

    String mainTagName(JSONObject g) { JSONArray t = tags(g, false); return t.isEmpty() ? "" : t.getJSONObject(0).getString("tagName"); }
    String mainTagId(JSONObject g) { JSONArray t = tags(g, false); return t.isEmpty() ? "" : t.getJSONObject(0).getString("tagId"); }

    /** Course list (data classes Course / Unit / Courseware); userOperateFlg "1" marks a finished courseware. */
    JSONArray courseList(JSONObject g, Set<String> done) {
        JSONArray out = new JSONArray();
        for (JSONObject c : objects(g.getJSONArray("courses"))) {
            JSONArray units = new JSONArray();
            for (JSONObject u : objects(c.getJSONArray("units"))) {
                JSONArray wares = new JSONArray();
                for (JSONObject w : objects(u.getJSONArray("coursewares")))
                    wares.put(new JSONObject().put("coursewareId", w.getString("coursewareId")).put("coursewareName", w.getString("coursewareName"))
                            .put("model", "1").put("score", "0").put("scoreSet", "0").put("type", w.getString("type"))
                            .put("userOperateFlg", done.contains(w.getString("coursewareId")) ? "1" : "0"));
                units.put(new JSONObject().put("unitId", u.getString("unitId")).put("unitName", u.getString("unitName"))
                        .put("type", u.getString("type")).put("typeName", u.getString("typeName")).put("coursewareList", wares));
            }
            out.put(new JSONObject().put("courseId", c.getString("courseId")).put("courseName", c.getString("courseName"))
                    .put("courseInfo", c.getString("courseInfo")).put("goodsId", g.getString("goodsId")).put("material", "")
                    .put("productId", c.getString("productId")).put("unit", String.valueOf(units.length())).put("unitList", units));
        }
        return out;
    }

    /**
     * One goods in the union of the shapes CourseData, ResearchData, OffLineCourse.CourseDataX, personal CourseDataX
     * and (studyTypes) StudyCenterData.Goods, whose only differences are a few Int-typed fields.
     */
    JSONObject goodsJson(JSONObject g, boolean owned, Set<String> done, boolean studyTypes) {
        String price = String.valueOf(g.getInt("price"));
        JSONArray courses = courseList(g, done);
        String cover = g.getString("coverImg");
        String fileName = cover.substring(cover.lastIndexOf('/') + 1);
        JSONObject o = new JSONObject()
                .put("goodsId", g.getString("goodsId")).put("goodsName", g.getString("goodsName")).put("goodsTitle", g.getString("goodsTitle"))
                .put("goodsIntroduce", g.getString("goodsIntroduce")).put("coverImg", cover).put("firstImg", cover)
                .put("wheelImg", new JSONArray().put(new JSONObject().put("type", "1").put("fileName", fileName).put("filePath", cover)))
                .put("type", g.getString("type")).put("courseType", g.getString("type")).put("online", "1".equals(g.getString("type")) ? "1" : "0")
                .put("assemble", "0").put("btnText", owned ? "继续学习" : g.getBoolean("free") ? "免费学习" : "立即购买")
                .put("buyFlg", owned ? "1" : "0").put("enrollFlg", owned ? "1" : "0").put("studentFlg", owned ? "1" : "0")
                .put("catalogFlg", courses.isEmpty() ? "0" : "1").put("classId", "").put("classSum", "0")
                .put("province", g.optString("province")).put("city", g.optString("city")).put("county", g.optString("county"))
                .put("detailAddress", g.optString("detailAddress")).put("courseId", courses.isEmpty() ? "" : courses.getJSONObject(0).getString("courseId"))
                .put("courseList", courses).put("courseStudentCount", String.valueOf(g.getInt("studyPersonNumber")))
                .put("courseTagContent", mainTagName(g)).put("discountPriceMax", price).put("discountPriceMin", price)
                .put("originalPriceMax", price).put("originalPriceMin", price)
                .put("startTime", g.optString("startTime")).put("endTime", g.optString("endTime"))
                .put("startClassTime", g.optString("startTime")).put("endClassTime", g.optString("endTime"))
                .put("goodsList", new JSONArray()).put("goodsStatus", "1").put("goodsSum", "1").put("limitPeople", g.optString("limitPeople", "0"))
                .put("limitTime", "365").put("liveStreamingTime", "").put("partPaidFlg", "0").put("productSum", String.valueOf(courses.length()))
                .put("service", "").put("showType", "1").put("simulation", "0").put("splitPayment", "0").put("sumStatus", "1")
                .put("teacherList", teachers(g)).put("uploadTime", "").put("projectTemplateId", g.getString("projectTemplateId"));
        if (studyTypes) {
            o.put("courseState", 1).put("cateTwo", String.valueOf(g.getInt("subjectId")))
                    .put("btnTextDetail", new JSONObject().put("name", o.getString("btnText")).put("value", owned ? 1 : 0))
                    .put("goodsServiceList", new JSONArray().put(new JSONObject().put("name", "有效期(天)").put("value", 365)))
                    .put("tagList", tags(g, true));
        } else {
            o.put("courseState", "1")
                    .put("btnTextDetail", new JSONObject().put("name", o.getString("btnText")).put("value", owned ? "1" : "0"))
                    .put("goodsServiceList", new JSONArray().put(new JSONObject().put("name", "有效期(天)").put("value", "365")))
                    .put("tagList", tags(g, false));
        }
        return o;
    }

    static Set<String> none() { return Collections.emptySet(); }
}
