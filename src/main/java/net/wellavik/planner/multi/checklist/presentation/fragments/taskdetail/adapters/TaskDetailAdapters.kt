package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.adapters

// The task detail's list adapters that AdapterAProvider to AdapterDProvider resolve from Koin. The
// task detail binds none of them to a list, so none has members yet.

class TaskDetailAdapterA

class TaskDetailAdapterB

class TaskDetailAdapterC

class TaskDetailAdapterD
