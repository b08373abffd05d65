package com.velveria.oc.m01.business.devtool.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * List adapter over a data-bound item layout: each item is set as the layout variable variableId,
 * and a click on an item row reports its position.
 */
class DataBindingAdapter<T>(
    private val layoutId: Int,
    private val list: List<T>,
    private val variableId: Int
) : RecyclerView.Adapter<DataBindingAdapter.Holder>() {

    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    class Holder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.setVariable(variableId, list[position])
        holder.binding.executePendingBindings()
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, holder.bindingAdapterPosition) }
    }
}
