/*
 * Value object holding a material file's url and md5, filled from a MaterialFile message and
 * compared by both fields. The getters expose the fields, and equals and hashCode together let
 * entities be matched by content rather than by identity.
 */
package com.oppo.mobad.biz.material;

import com.oppo.mobad.biz.core.MaterialFileProvider;
import com.oppo.mobad.biz.proto.MaterialFile;

import java.util.Objects;

/**
 * 物料文件信息实体
 */
public final class MaterialFileEntity extends BaseMaterialEntity implements MaterialFileProvider {

    private String url;
    private String md5;

    public MaterialFileEntity() {

    }

    /**
     * Null url or md5 in the message becomes an empty string.
     */
    public MaterialFileEntity(MaterialFile materialFile) {
        // A null message leaves both fields null, unlike a message with null fields, which gives
        // empty strings.
        if (null == materialFile) {
            return;
        }
        this.url = materialFile.url != null ? materialFile.url : "";
        this.md5 = materialFile.md5 != null ? materialFile.md5 : "";
    }

    private MaterialFileEntity(String url, String md5) {
        this.url = url;
        this.md5 = md5;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public boolean equals(Object obj) {
        // Two entities are equal only when both url and md5 match; null fields match only null.
        return obj instanceof MaterialFileEntity && Objects.equals(url, ((MaterialFileEntity) obj).url)
                && Objects.equals(md5, ((MaterialFileEntity) obj).md5);
    }

    @Override
    public int hashCode() {
        // Combines both field hashes, so equal entities always hash equally; a null field hashes
        // to 0, which makes the whole product 0.
        return Objects.hashCode(url) * Objects.hashCode(md5);
    }

    @Override
    public String toString() {
        return "MaterialFileEntity{" + "url='" + url + '\'' + ", md5='" + md5 + '\'' + '}';
    }
}
