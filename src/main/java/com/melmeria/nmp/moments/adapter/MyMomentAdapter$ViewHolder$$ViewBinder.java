/*
 * Fills the view fields of MyMomentAdapter.ViewHolder from a row layout for ButterKnife, and
 * clears them again. bind runs one lookup-then-cast pair per field in a fixed order, and unbind
 * sets the same 23 fields back to null. The two methods must cover the same fields. Each id here
 * must match the @Bind annotation on the ViewHolder field of the same name.
 */
package com.melmeria.nmp.moments.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

/**
 * The type parameter lets this binder fill ViewHolder or a subclass of it, since it writes only
 * fields declared on ViewHolder.
 */
public class MyMomentAdapter$ViewHolder$$ViewBinder<T extends MyMomentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each pair overwrites it before assigning the
    // field.
    View view;
    // findRequiredView throws, naming the field, when the id is absent from source. castView then
    // assigns the view to the field's declared type and also names the field if the view's type
    // does not match.
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.whole_text, "field 'wholeText'");
    target.wholeText = finder.castView(view, R.id.whole_text, "field 'wholeText'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.create_time, "field 'createTime'");
    // The three panel layouts are bound before the views inside them. The order only decides which
    // missing id is reported first, because the first failed lookup ends the binding.
    view = finder.findRequiredView(source, R.id.sku_layout, "field 'skuLayout'");
    target.skuLayout = finder.castView(view, R.id.sku_layout, "field 'skuLayout'");
    view = finder.findRequiredView(source, R.id.recruit_layout, "field 'recruitLayout'");
    target.recruitLayout = finder.castView(view, R.id.recruit_layout, "field 'recruitLayout'");
    view = finder.findRequiredView(source, R.id.news_layout, "field 'newsLayout'");
    target.newsLayout = finder.castView(view, R.id.news_layout, "field 'newsLayout'");
    view = finder.findRequiredView(source, R.id.sku_name, "field 'skuName'");
    target.skuName = finder.castView(view, R.id.sku_name, "field 'skuName'");
    view = finder.findRequiredView(source, R.id.recruit_pic, "field 'recruitPic'");
    target.recruitPic = finder.castView(view, R.id.recruit_pic, "field 'recruitPic'");
    view = finder.findRequiredView(source, R.id.news_pic, "field 'newsPic'");
    target.newsPic = finder.castView(view, R.id.news_pic, "field 'newsPic'");
    view = finder.findRequiredView(source, R.id.sku_pic, "field 'skuPic'");
    target.skuPic = finder.castView(view, R.id.sku_pic, "field 'skuPic'");
    view = finder.findRequiredView(source, R.id.job_name, "field 'jobName'");
    target.jobName = finder.castView(view, R.id.job_name, "field 'jobName'");
    view = finder.findRequiredView(source, R.id.company, "field 'company'");
    target.company = finder.castView(view, R.id.company, "field 'company'");
    // signPic is bound like the others; the adapter later calls setLevel on its drawable, so the
    // layout must give it one.
    view = finder.findRequiredView(source, R.id.sign_pic, "field 'signPic'");
    target.signPic = finder.castView(view, R.id.sign_pic, "field 'signPic'");
    view = finder.findRequiredView(source, R.id.tv_news_title, "field 'tvNewsTitle'");
    target.tvNewsTitle = finder.castView(view, R.id.tv_news_title, "field 'tvNewsTitle'");
    view = finder.findRequiredView(source, R.id.tv_news_desc, "field 'tvNewsDesc'");
    target.tvNewsDesc = finder.castView(view, R.id.tv_news_desc, "field 'tvNewsDesc'");
    view = finder.findRequiredView(source, R.id.area, "field 'area'");
    target.area = finder.castView(view, R.id.area, "field 'area'");
    view = finder.findRequiredView(source, R.id.degree, "field 'degree'");
    target.degree = finder.castView(view, R.id.degree, "field 'degree'");
    view = finder.findRequiredView(source, R.id.job_type, "field 'jobType'");
    target.jobType = finder.castView(view, R.id.job_type, "field 'jobType'");
    // The picture block: the outer layout, its three image slots, and the threeTwo row that holds
    // the second and third slots.
    view = finder.findRequiredView(source, R.id.three_pic, "field 'threePic'");
    target.threePic = finder.castView(view, R.id.three_pic, "field 'threePic'");
    view = finder.findRequiredView(source, R.id.three_pic_first, "field 'threePicFirst'");
    target.threePicFirst = finder.castView(view, R.id.three_pic_first, "field 'threePicFirst'");
    view = finder.findRequiredView(source, R.id.three_pic_second, "field 'threePicSecond'");
    target.threePicSecond = finder.castView(view, R.id.three_pic_second, "field 'threePicSecond'");
    view = finder.findRequiredView(source, R.id.three_pic_third, "field 'threePicThird'");
    target.threePicThird = finder.castView(view, R.id.three_pic_third, "field 'threePicThird'");
    view = finder.findRequiredView(source, R.id.three_two, "field 'threeTwo'");
    target.threeTwo = finder.castView(view, R.id.three_two, "field 'threeTwo'");
  }

  @Override
  public void unbind(T target) {
    // Fields are cleared in the same order they were bound, one line per field.
    target.content = null;
    target.wholeText = null;
    target.createTime = null;
    target.skuLayout = null;
    target.recruitLayout = null;
    target.newsLayout = null;
    target.skuName = null;
    target.recruitPic = null;
    target.newsPic = null;
    target.skuPic = null;
    target.jobName = null;
    target.company = null;
    target.signPic = null;
    target.tvNewsTitle = null;
    target.tvNewsDesc = null;
    target.area = null;
    target.degree = null;
    target.jobType = null;
    target.threePic = null;
    target.threePicFirst = null;
    target.threePicSecond = null;
    target.threePicThird = null;
    target.threeTwo = null;
  }
}
