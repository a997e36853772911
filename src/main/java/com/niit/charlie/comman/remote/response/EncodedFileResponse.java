package com.niit.charlie.comman.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A document sent inline: file_content is the base64 of the pdf bytes, without line breaks.
 */
public class EncodedFileResponse {

    @Expose
    @SerializedName("file_content")
    private String fileContent;

    public String getFileContent() {
        return fileContent;
    }
}
