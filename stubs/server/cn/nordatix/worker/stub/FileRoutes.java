package cn.nordatix.worker.stub;

import com.alibaba.fastjson.JSONObject;

import static cn.nordatix.worker.stub.StubServer.fail;
import static cn.nordatix.worker.stub.StubServer.ok;

/**
 * Stub routes for files: POST api/file/upload keeps the multipart "file" part and answers
 * {"id","url"}; GET file?id=ID serves the bytes kept under that id.
 */
class FileRoutes {

    static void register(final StubServer s) {
        s.route("api/file/upload", req -> {
            if (req.files.isEmpty()) return fail(402, "没有收到图片");
            StubServer.Upload f = req.files.get(0);
            String type = f.type != null && f.type.startsWith("image/") ? f.type : "image/jpeg";
            String id = s.saveFile(f.bytes, type);
            JSONObject data = new JSONObject(true);
            data.put("id", id);
            data.put("url", s.fileUrl(id));
            return ok(data);
        });
        s.route("file", req -> {
            StubServer.Raw f = s.files.get(req.param("id"));
            return f != null ? f : fail(404, "文件不存在");
        });
    }
}
