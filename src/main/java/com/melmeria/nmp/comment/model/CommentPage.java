/*
 * Gson-mapped page of comments that builds on BasePage. Next to the comment list it can carry the
 * news item, product or job posting that the comments belong to.
 */
package com.melmeria.nmp.comment.model;

import com.melmeria.nmp.news.model.News;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.melmeria.nmp.sku.model.Sku;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.BasePage;

import java.util.List;

/**
 * 评论列表
 */
public class CommentPage extends BasePage {

	/**
	 * The server sends the list under results. The field is public, so callers can reach it
	 * directly as well as through the getter and setter.
	 */
	@SerializedName("results")
	public
	List<CommentItem> commentList;
	
	private News news; // 对应的资讯
	private Sku sku; // 对应的商品
	private JobPosting hiring; //对应的招聘
	
	public List<CommentItem> getCommentList() {
		return commentList;
	}

	public JobPosting getHiring() {
		return hiring;
	}

	public News getNews() {
		return news;
	}

	public Sku getSku() {
		return sku;
	}

	public void setCommentList(List<CommentItem> commentList) {
		this.commentList = commentList;
	}

	public void setHiring(JobPosting hiring) {
		this.hiring = hiring;
	}

	public void setNews(News news) {
		this.news = news;
	}

	public void setSku(Sku sku) {
		this.sku = sku;
	}
}
