package com.fenrimex.cxthb.beans;

/**
 * A picture waiting for upload, held in EnsureUploadDTO's list; no caller reads a member of it yet.
 */
public class PictureDTO {
}
